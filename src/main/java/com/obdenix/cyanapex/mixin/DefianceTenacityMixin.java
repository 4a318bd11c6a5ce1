/*
 * Turns off DefianceController's ordinary defiance for Tenacity symbiotes through three head
 * injections. A profile that TenacityProfileRegistry recognises is answered false from
 * shouldDefyCommand. A player that TenacityState marks skips tickAction and maybeControlStruggle
 * unless ControlGrantState reports a grant.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.DefianceController;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.ControlGrantState;
import com.obdenix.cyanapex.TenacityProfileRegistry;
import com.obdenix.cyanapex.TenacityState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = DefianceController.class, remap = false)
public abstract class DefianceTenacityMixin {
    @Inject(method = "shouldDefyCommand(Lcom/scout/symbiote/tracker/SymbioteProfile;)Z", at = @At("HEAD"), cancellable = true)
    private static void tenacity$customDefiance(SymbioteProfile profile, CallbackInfoReturnable<Boolean> cir) {
        // Setting the return value cancels the call, so shouldDefyCommand returns false without
        // running its body, and profiles that are not Tenacity fall through to the original logic.
        // Unlike the two gates below, a grant does not change this.
        if (TenacityProfileRegistry.isTenacity(profile)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "tickAction(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V", at = @At("HEAD"), cancellable = true)
    private static void tenacity$noOrdinaryDefiance(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        // With a grant, or for any non-Tenacity player, the original tickAction runs unchanged.
        if (TenacityState.isTenacity(player) && !ControlGrantState.isGranted(player)) {
            ci.cancel();
        }
    }

    @Inject(method = "maybeControlStruggle(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V", at = @At("HEAD"), cancellable = true)
    private static void tenacity$noOrdinaryStruggle(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        // Mirrors the tickAction gate for maybeControlStruggle.
        if (TenacityState.isTenacity(player) && !ControlGrantState.isGranted(player)) {
            ci.cancel();
        }
    }
}
