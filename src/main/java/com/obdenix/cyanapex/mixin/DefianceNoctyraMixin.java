/*
 * Switches off every part of the shared defiance controller for Noctyra hosts, with no condition
 * under which it is restored. The command check returns false for a Noctyra profile. The tick and
 * struggle methods are cancelled whenever the player is a Noctyra host.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.DefianceController;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.NoctyraProfileRegistry;
import com.obdenix.cyanapex.NoctyraState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/*
 * Noctyra has no ordinary Defiance loop: no defiance, random actions or
 * control struggle.
 */
@Mixin(value = DefianceController.class, remap = false)
public abstract class DefianceNoctyraMixin {

    @Inject(method = "shouldDefyCommand(Lcom/scout/symbiote/tracker/SymbioteProfile;)Z",
            at = @At("HEAD"), cancellable = true)
    private static void noctyra$customDefiance(SymbioteProfile profile, CallbackInfoReturnable<Boolean> cir) {
        // Returning false here cancels the original check, so its own defiance logic never runs
        // for this profile.
        if (NoctyraProfileRegistry.isNoctyra(profile)) cir.setReturnValue(false);
    }

    @Inject(method = "tickAction(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At("HEAD"), cancellable = true)
    private static void noctyra$noOrdinaryActions(ServerPlayer player, ServerLevel level,
            SymbioteProfile profile, long now, CallbackInfo ci) {
        // No grant is consulted, unlike the Reaper, Nexus and similar mixins, so even a granted
        // Noctyra player skips the action loop.
        if (NoctyraState.isNoctyra(player)) ci.cancel();
    }

    @Inject(method = "maybeControlStruggle(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At("HEAD"), cancellable = true)
    private static void noctyra$noOrdinaryStruggle(ServerPlayer player, ServerLevel level,
            SymbioteProfile profile, long now, CallbackInfo ci) {
        // Checked against the player only; the profile and time arguments pass through unused.
        if (NoctyraState.isNoctyra(player)) ci.cancel();
    }
}
