/*
 * Makes WalkSeizure.start return false for a Rayquaza host until RayquazaState reports that
 * control has been given. Other hosts, and Rayquaza hosts with control, reach the original method.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.WalkSeizure;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.RayquazaState;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Rayquaza only starts Walk Seizure once control has been given. */
@Mixin(value = WalkSeizure.class, remap = false)
public abstract class WalkSeizureRayquazaMixin {

    @Inject(method = "start(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;Lnet/minecraft/core/BlockPos;Z)Z",
            at = @At("HEAD"), cancellable = true)
    private static void rayquaza$permissionOnly(ServerPlayer player, ServerLevel level,
                                                SymbioteProfile profile,
                                                BlockPos target, boolean quiet,
                                                CallbackInfoReturnable<Boolean> cir) {
        // Unlike the Maeve rule, danger does not open the gate; only the control flag does.
        // Setting the return value cancels start before any of its body runs.
        if (RayquazaState.isRayquaza(player) && !RayquazaState.isControlGiven(player)) {
            cir.setReturnValue(false);
        }
    }
}
