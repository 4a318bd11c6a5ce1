/*
 * Removes DefianceController's ordinary defiance for Vespera symbiotes. shouldDefyCommand answers
 * false for any profile VesperaProfileRegistry recognises. tickAction and maybeControlStruggle are
 * cancelled at their head for every player VesperaState marks.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.DefianceController;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.VesperaProfileRegistry;
import com.obdenix.cyanapex.VesperaState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = DefianceController.class, remap = false)
public abstract class DefianceVesperaMixin {
    @Inject(method = "shouldDefyCommand(Lcom/scout/symbiote/tracker/SymbioteProfile;)Z", at = @At("HEAD"), cancellable = true)
    private static void vespera$customDefiance(SymbioteProfile profile, CallbackInfoReturnable<Boolean> cir) {
        // The return value both supplies false and cancels, so the original decision is not
        // reached for a Vespera profile.
        if (VesperaProfileRegistry.isVespera(profile)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "tickAction(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V", at = @At("HEAD"), cancellable = true)
    private static void vespera$noOrdinaryActions(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        // No grant is consulted here, unlike the Rook and Tenacity mixins, so a Vespera player
        // never runs the original tickAction.
        if (VesperaState.isVespera(player)) {
            ci.cancel();
        }
    }

    @Inject(method = "maybeControlStruggle(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V", at = @At("HEAD"), cancellable = true)
    private static void vespera$noOrdinaryStruggle(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        // Same unconditional skip for the control-struggle step. Non-Vespera players reach the
        // original method.
        if (VesperaState.isVespera(player)) {
            ci.cancel();
        }
    }
}
