/*
 * Limits DominantAssertion's tick for Maeve players to moments when MaeveState reports danger, by
 * cancelling the tick at its head otherwise.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.DominantAssertion;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.MaeveState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = DominantAssertion.class, remap = false)
public abstract class DominantAssertionMaeveMixin {
    @Inject(method = "tick(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V", at = @At("HEAD"), cancellable = true)
    private static void maeve$dangerOnly(ServerPlayer player, ServerLevel level,
            SymbioteProfile profile, long now, CallbackInfo ci) {
        // Non-Maeve players, and a Maeve player who is in danger, fall through to the original
        // tick. Only a Maeve player out of danger has it skipped.
        if (MaeveState.isMaeve(player) && !MaeveState.isInDanger(player, level)) {
            ci.cancel();
        }
    }
}
