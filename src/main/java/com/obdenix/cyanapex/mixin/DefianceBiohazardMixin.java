/*
 * Suppresses the ordinary defiance behaviour of the shared controller for Biohazard hosts. Command
 * defiance is turned off for every Biohazard profile. The per-tick action loop and the control
 * struggle are skipped until control is granted for that player. Each handler runs at the head of
 * its target and either cancels it or lets the original body run.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.DefianceController;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.BiohazardProfileRegistry;
import com.obdenix.cyanapex.BiohazardState;
import com.obdenix.cyanapex.ControlGrantState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = DefianceController.class, remap = false)
public abstract class DefianceBiohazardMixin {

    @Inject(method = "shouldDefyCommand(Lcom/scout/symbiote/tracker/SymbioteProfile;)Z", at = @At("HEAD"), cancellable = true)
    private static void biohazard$customDefiance(SymbioteProfile profile, CallbackInfoReturnable<Boolean> cir) {
        // The check uses the profile alone, so it answers false whether or not control has been
        // granted.
        if (BiohazardProfileRegistry.isBiohazard(profile)) cir.setReturnValue(false);
    }

    @Inject(
            method = "tickAction(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void biohazard$noOrdinaryDefiance(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        // Only the player is checked here, and the profile and time arguments are ignored. A
        // granted Biohazard host falls through to the normal action loop.
        if (BiohazardState.isBiohazard(player) && !ControlGrantState.isGranted(player)) ci.cancel();
    }

    @Inject(
            method = "maybeControlStruggle(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void biohazard$noOrdinaryStruggle(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        if (BiohazardState.isBiohazard(player) && !ControlGrantState.isGranted(player)) ci.cancel();
    }
}
