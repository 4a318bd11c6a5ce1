/*
 * Suppresses ordinary defiance on the shared controller for Rayquaza hosts. Command defiance is
 * off for any Rayquaza profile. The tick action and control-struggle methods are cancelled until
 * the Rayquaza state records that control was given. This uses its own flag rather than the
 * general control grant used by other hosts.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.DefianceController;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.RayquazaProfileRegistry;
import com.obdenix.cyanapex.RayquazaState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = DefianceController.class, remap = false)
public abstract class DefianceRayquazaMixin {

    @Inject(method = "shouldDefyCommand(Lcom/scout/symbiote/tracker/SymbioteProfile;)Z", at = @At("HEAD"), cancellable = true)
    private static void rayquaza$noCommandDefiance(SymbioteProfile profile, CallbackInfoReturnable<Boolean> cir) {
        // This check ignores the control-given flag, so command defiance stays off even after
        // control is given.
        if (RayquazaProfileRegistry.isRayquaza(profile)) cir.setReturnValue(false);
    }

    @Inject(
            method = "tickAction(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void rayquaza$noRandomActions(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        // The same two-part test gates the Deep Seizure start in the other Rayquaza mixin, so
        // random actions, the struggle and that ability unlock together.
        if (RayquazaState.isRayquaza(player) && !RayquazaState.isControlGiven(player)) ci.cancel();
    }

    @Inject(
            method = "maybeControlStruggle(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void rayquaza$noRandomStruggle(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        if (RayquazaState.isRayquaza(player) && !RayquazaState.isControlGiven(player)) ci.cancel();
    }
}
