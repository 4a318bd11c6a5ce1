/*
 * Hooks the head of DeepSeizure.start as a cancellable injection; setting the return value to
 * false ends start at once, so the caller sees false. The checks short-circuit in order, so
 * isInDanger is only consulted for Maeve players without a control grant, and every other player
 * passes through untouched.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.DeepSeizure;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.ControlGrantState;
import com.obdenix.cyanapex.MaeveState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Maeve's Deep Seizure may only start when she is in danger or control is granted.
@Mixin(value = DeepSeizure.class, remap = false)
public abstract class DeepSeizureMaeveMixin {

    @Inject(method = "start(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;)Z", at = @At("HEAD"), cancellable = true)
    private static void maeve$dangerOnly(ServerPlayer player, ServerLevel level, SymbioteProfile profile, CallbackInfoReturnable<Boolean> cir) {
        if (MaeveState.isMaeve(player)
                && !ControlGrantState.isGranted(player)
                && !MaeveState.isInDanger(player, level)) {
            cir.setReturnValue(false);
        }
    }
}
