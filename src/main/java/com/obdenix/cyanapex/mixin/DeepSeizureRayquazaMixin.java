/*
 * Blocks the Deep Seizure ability from starting for a Rayquaza player until that player's control
 * has been given, by intercepting the ability's start method before its body runs.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.DeepSeizure;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.RayquazaState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = DeepSeizure.class, remap = false)
public abstract class DeepSeizureRayquazaMixin {

    @Inject(
            method = "start(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;)Z",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void rayquaza$permissionOnly(ServerPlayer player, ServerLevel level, SymbioteProfile profile, CallbackInfoReturnable<Boolean> cir) {
        // Setting a return value cancels the call, so start reports false and none of its body
        // runs; once control is given, or for any other player, the original start proceeds
        // unchanged.
        if (RayquazaState.isRayquaza(player) && !RayquazaState.isControlGiven(player)) cir.setReturnValue(false);
    }
}
