/*
 * Keeps Rook symbiotes out of DefianceController's ordinary defiance by injecting at the head of
 * three of its static methods. shouldDefyCommand is forced to false for a Rook profile. tickAction
 * and maybeControlStruggle are skipped for a Rook player who holds no grant in ControlGrantState.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.DefianceController;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.ControlGrantState;
import com.obdenix.cyanapex.RookProfileRegistry;
import com.obdenix.cyanapex.RookState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = DefianceController.class, remap = false)
public abstract class DefianceRookMixin {
    @Inject(method = "shouldDefyCommand(Lcom/scout/symbiote/tracker/SymbioteProfile;)Z", at = @At("HEAD"), cancellable = true)
    private static void rook$assassinOnlyDefiance(SymbioteProfile profile, CallbackInfoReturnable<Boolean> cir) {
        // setReturnValue also cancels, so the original body does not run for a Rook profile. A
        // granted Rook is still refused here, since this method makes no grant check.
        if (RookProfileRegistry.isRook(profile)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "tickAction(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V", at = @At("HEAD"), cancellable = true)
    private static void rook$noOrdinaryDefiance(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        // Both tests must pass to skip. A Rook holding a grant, or any non-Rook player, runs the
        // original tickAction.
        if (RookState.isRook(player) && !ControlGrantState.isGranted(player)) {
            ci.cancel();
        }
    }

    @Inject(method = "maybeControlStruggle(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V", at = @At("HEAD"), cancellable = true)
    private static void rook$noOrdinaryControlStruggle(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        // Same gate as tickAction above, applied to the control-struggle step.
        if (RookState.isRook(player) && !ControlGrantState.isGranted(player)) {
            ci.cancel();
        }
    }
}
