/*
 * Turns off the ordinary defiance behaviour of the shared controller for Juggernaut hosts. A
 * Juggernaut profile never defies a command. The player's per-tick action loop and control
 * struggle stay suppressed until control has been granted. Handlers run at the head of each
 * target, so a cancel means the original body does not execute at all.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.DefianceController;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.ControlGrantState;
import com.obdenix.cyanapex.JuggernautProfileRegistry;
import com.obdenix.cyanapex.JuggernautState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * With remap off, the method strings are used as written, so they must match the controller's
 * declared names and descriptors exactly.
 */
@Mixin(value = DefianceController.class, remap = false)
public abstract class DefianceJuggernautMixin {

    @Inject(method = "shouldDefyCommand(Lcom/scout/symbiote/tracker/SymbioteProfile;)Z", at = @At("HEAD"), cancellable = true)
    private static void juggernaut$customDefiance(SymbioteProfile profile, CallbackInfoReturnable<Boolean> cir) {
        if (JuggernautProfileRegistry.isJuggernaut(profile)) cir.setReturnValue(false);
    }

    @Inject(
            method = "tickAction(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void juggernaut$noOrdinaryDefiance(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        // The grant is looked up per player; once it is given, cancellation stops and the
        // controller's own tick logic takes over.
        if (JuggernautState.isJuggernaut(player) && !ControlGrantState.isGranted(player)) ci.cancel();
    }

    @Inject(
            method = "maybeControlStruggle(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void juggernaut$noOrdinaryStruggle(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        if (JuggernautState.isJuggernaut(player) && !ControlGrantState.isGranted(player)) ci.cancel();
    }
}
