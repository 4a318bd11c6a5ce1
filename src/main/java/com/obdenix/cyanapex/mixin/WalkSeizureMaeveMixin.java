/*
 * Stops WalkSeizure.start for a Maeve host who lacks a control grant and is not in danger,
 * returning false instead of running the method. Every other host goes through unchanged.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.WalkSeizure;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.ControlGrantState;
import com.obdenix.cyanapex.MaeveState;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Maeve only starts Walk Seizure when control is granted or the host is in danger. */
@Mixin(value = WalkSeizure.class, remap = false)
public abstract class WalkSeizureMaeveMixin {

    @Inject(method = "start(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;Lnet/minecraft/core/BlockPos;Z)Z",
            at = @At("HEAD"), cancellable = true)
    private static void maeve$dangerOnly(ServerPlayer player, ServerLevel level,
                                         SymbioteProfile profile,
                                         BlockPos target, boolean quiet,
                                         CallbackInfoReturnable<Boolean> cir) {
        // All three conditions must hold to block, so either a grant or a danger reading from
        // MaeveState is enough to let the seizure start.
        if (MaeveState.isMaeve(player)
                && !ControlGrantState.isGranted(player)
                && !MaeveState.isInDanger(player, level)) {
            // Setting the return value on this cancellable callback ends start at once with false.
            cir.setReturnValue(false);
        }
    }
}
