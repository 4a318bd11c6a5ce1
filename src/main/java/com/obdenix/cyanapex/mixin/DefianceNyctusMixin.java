/*
 * Stops the shared defiance controller from acting on Nyctus hosts. A Nyctus profile is reported
 * as never defying a command. The per-tick action loop and the control struggle are cancelled for
 * every Nyctus player with no grant check, so none of the three original methods run for them.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.DefianceController;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.NyctusProfileRegistry;
import com.obdenix.cyanapex.NyctusState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/*
 * Nyctus never receives ordinary Defiance.
 */
@Mixin(value = DefianceController.class, remap = false)
public abstract class DefianceNyctusMixin {

    @Inject(method = "shouldDefyCommand(Lcom/scout/symbiote/tracker/SymbioteProfile;)Z",
            at = @At("HEAD"), cancellable = true)
    private static void nyctus$customDefiance(SymbioteProfile profile, CallbackInfoReturnable<Boolean> cir) {
        // This decision rests on the profile registry, while the two tick handlers rely on player
        // state; a host must match both for all three to be suppressed.
        if (NyctusProfileRegistry.isNyctus(profile)) cir.setReturnValue(false);
    }

    @Inject(method = "tickAction(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At("HEAD"), cancellable = true)
    private static void nyctus$noOrdinaryActions(ServerPlayer player, ServerLevel level,
            SymbioteProfile profile, long now, CallbackInfo ci) {
        if (NyctusState.isNyctus(player)) ci.cancel();
    }

    @Inject(method = "maybeControlStruggle(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At("HEAD"), cancellable = true)
    private static void nyctus$noOrdinaryStruggle(ServerPlayer player, ServerLevel level,
            SymbioteProfile profile, long now, CallbackInfo ci) {
        // Cancelling at the head means the struggle method returns before any of its own code
        // runs.
        if (NyctusState.isNyctus(player)) ci.cancel();
    }
}
