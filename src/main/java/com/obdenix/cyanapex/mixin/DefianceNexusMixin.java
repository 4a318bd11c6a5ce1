/*
 * Keeps the shared controller from applying ordinary defiance to Nexus hosts. A Nexus profile
 * always answers no to the command-defiance check. The per-tick action and control-struggle steps
 * are cancelled for a Nexus player until control has been granted, after which the original
 * methods run.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.DefianceController;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.ControlGrantState;
import com.obdenix.cyanapex.NexusProfileRegistry;
import com.obdenix.cyanapex.NexusState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = DefianceController.class, remap = false)
public abstract class DefianceNexusMixin {

    @Inject(method = "shouldDefyCommand(Lcom/scout/symbiote/tracker/SymbioteProfile;)Z", at = @At("HEAD"), cancellable = true)
    private static void nexus$customDefiance(SymbioteProfile profile, CallbackInfoReturnable<Boolean> cir) {
        // Applies to every Nexus profile without consulting any grant, so granting control does
        // not restore command defiance.
        if (NexusProfileRegistry.isNexus(profile)) cir.setReturnValue(false);
    }

    @Inject(
            method = "tickAction(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void nexus$noOrdinaryDefiance(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        // Example: a Nexus player without a grant has tickAction skipped on every call; once
        // ControlGrantState reports a grant, the original body runs.
        if (NexusState.isNexus(player) && !ControlGrantState.isGranted(player)) ci.cancel();
    }

    @Inject(
            method = "maybeControlStruggle(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void nexus$noOrdinaryStruggle(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        // Mirrors the tick handler, so the struggle and the action loop resume at the same moment.
        if (NexusState.isNexus(player) && !ControlGrantState.isGranted(player)) ci.cancel();
    }
}
