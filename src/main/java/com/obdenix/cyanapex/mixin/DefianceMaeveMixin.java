/*
 * Removes the shared controller's defiance, action-loop and struggle behaviour for Maeve hosts
 * outright, with no grant or armor condition that could bring them back. The profile registry
 * decides the command check, and the player state decides the two per-tick checks.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.DefianceController;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.MaeveProfileRegistry;
import com.obdenix.cyanapex.MaeveState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/*
 * Maeve does not inherit the ordinary host-control loop: no defiance,
 * no random shoves and no control struggle.
 */
@Mixin(value = DefianceController.class, remap = false)
public abstract class DefianceMaeveMixin {

    @Inject(
            method = "shouldDefyCommand(Lcom/scout/symbiote/tracker/SymbioteProfile;)Z",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void maeve$noRandomDefiance(SymbioteProfile profile, CallbackInfoReturnable<Boolean> cir) {
        // Setting the return value both supplies false and cancels the rest of shouldDefyCommand.
        if (MaeveProfileRegistry.isMaeve(profile)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(
            method = "tickAction(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void maeve$noRandomShoves(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        // Decided from the player alone; the profile and time arguments are not read, so the
        // result depends only on the player state.
        if (MaeveState.isMaeve(player)) {
            ci.cancel();
        }
    }

    @Inject(
            method = "maybeControlStruggle(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void maeve$noControlStruggle(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        // Same unconditional test as the tick handler; unlike several of the other defiance
        // mixins, there is no control-grant check here.
        if (MaeveState.isMaeve(player)) {
            ci.cancel();
        }
    }
}
