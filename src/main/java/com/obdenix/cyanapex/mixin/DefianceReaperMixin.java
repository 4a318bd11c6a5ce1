/*
 * Overrides the shared defiance controller for Reaper hosts in two tiers. The command-defiance
 * check is answered by the profile registry and returns false for every Reaper profile. The tick
 * action and struggle steps are judged per player and cancelled only while no control grant
 * exists. Once a grant appears, those two original methods run normally.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.DefianceController;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.ControlGrantState;
import com.obdenix.cyanapex.ReaperProfileRegistry;
import com.obdenix.cyanapex.ReaperState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/*
 * Reaper gets no ordinary defiance; the random action loop and control
 * struggle only run once control has been granted.
 */
@Mixin(value = DefianceController.class, remap = false)
public abstract class DefianceReaperMixin {

    @Inject(
            method = "shouldDefyCommand(Lcom/scout/symbiote/tracker/SymbioteProfile;)Z",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void reaper$rareDefiance(SymbioteProfile profile, CallbackInfoReturnable<Boolean> cir) {
        // No chance is rolled here: every Reaper profile gets false, and the original check is
        // skipped.
        if (ReaperProfileRegistry.isReaper(profile)) cir.setReturnValue(false);
    }

    @Inject(
            method = "tickAction(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void reaper$noExtraRandomActions(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        // Example: an ungranted Reaper player has tickAction cancelled on each call; after
        // ControlGrantState reports a grant, the call continues into the original body.
        if (ReaperState.isReaper(player) && !ControlGrantState.isGranted(player)) ci.cancel();
    }

    @Inject(
            method = "maybeControlStruggle(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void reaper$noExtraStruggle(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        // Uses the same test as the tick handler, so the struggle resumes together with the action
        // loop.
        if (ReaperState.isReaper(player) && !ControlGrantState.isGranted(player)) ci.cancel();
    }
}
