/*
 * Blocks DefianceController's ordinary defiance for Veyl symbiotes. A Veyl profile gets false from
 * shouldDefyCommand. For a Veyl player, tickAction and maybeControlStruggle are both cancelled
 * before their bodies run, with no grant check of any kind.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.DefianceController;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.VeylProfileRegistry;
import com.obdenix.cyanapex.VeylState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = DefianceController.class, remap = false)
public abstract class DefianceVeylMixin {
    @Inject(method = "shouldDefyCommand(Lcom/scout/symbiote/tracker/SymbioteProfile;)Z", at = @At("HEAD"), cancellable = true)
    private static void veyl$customDefiance(SymbioteProfile profile, CallbackInfoReturnable<Boolean> cir) {
        // Only profiles that VeylProfileRegistry recognises are answered here. For other profiles
        // the callback is left alone and shouldDefyCommand runs normally.
        if (VeylProfileRegistry.isVeyl(profile)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "tickAction(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V", at = @At("HEAD"), cancellable = true)
    private static void veyl$noOrdinaryActions(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        // The player is checked through VeylState rather than the profile, so this skip depends on
        // VeylState alone.
        if (VeylState.isVeyl(player)) ci.cancel();
    }

    @Inject(method = "maybeControlStruggle(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V", at = @At("HEAD"), cancellable = true)
    private static void veyl$noOrdinaryStruggle(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        // Same player test as tickAction. Non-Veyl players keep the original struggle logic.
        if (VeylState.isVeyl(player)) ci.cancel();
    }
}
