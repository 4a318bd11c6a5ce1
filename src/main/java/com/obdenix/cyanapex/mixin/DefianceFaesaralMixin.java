/*
 * Limits the shared defiance controller for Apex hosts according to whether the profile's living
 * armor is active. With the armor active, every handler falls through and the ordinary behaviour
 * runs. With it inactive, command defiance is forced off regardless of grants. The tick and
 * struggle steps are still allowed once control has been granted.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.DefianceController;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.ApexProfileRegistry;
import com.obdenix.cyanapex.ApexState;
import com.obdenix.cyanapex.ControlGrantState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/*
 * While the living armor is inactive, Faesaral's human faction gets no ordinary
 * defiance, and the random action loop and control struggle only run once
 * control has been granted.
 */
@Mixin(value = DefianceController.class, remap = false)
public abstract class DefianceFaesaralMixin {

    @Inject(method = "shouldDefyCommand(Lcom/scout/symbiote/tracker/SymbioteProfile;)Z",
            at = @At("HEAD"), cancellable = true)
    private static void faesaral$humanDefiance(SymbioteProfile profile, CallbackInfoReturnable<Boolean> cir) {
        // Example: an Apex profile with living armor inactive returns false at once, while the
        // same profile with the armor active reaches the original method.
        if (ApexProfileRegistry.isApex(profile) && !profile.livingArmorActive) cir.setReturnValue(false);
    }

    @Inject(method = "tickAction(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At("HEAD"), cancellable = true)
    private static void faesaral$humanRandomActions(ServerPlayer player, ServerLevel level,
            SymbioteProfile profile, long now, CallbackInfo ci) {
        // Three cases: armor active runs the loop; armor inactive with a grant runs it; armor
        // inactive without a grant skips it.
        if (ApexState.isApex(player) && !profile.livingArmorActive && !ControlGrantState.isGranted(player)) ci.cancel();
    }

    @Inject(method = "maybeControlStruggle(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At("HEAD"), cancellable = true)
    private static void faesaral$humanStruggle(ServerPlayer player, ServerLevel level,
            SymbioteProfile profile, long now, CallbackInfo ci) {
        // Uses the same three-part test as the tick handler, so both steps are enabled or disabled
        // together.
        if (ApexState.isApex(player) && !profile.livingArmorActive && !ControlGrantState.isGranted(player)) ci.cancel();
    }
}
