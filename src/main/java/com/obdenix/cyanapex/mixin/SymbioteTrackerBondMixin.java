/*
 * Hooks the end of SymbioteTracker.onBond so that, once bonding with the given parent strain has
 * run, PendingDormantPhenotype.applyAfterBond is called for the bonded player.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.tracker.SymbioteStrain;
import com.scout.symbiote.tracker.SymbioteTracker;
import com.obdenix.cyanapex.PendingDormantPhenotype;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SymbioteTracker.class, remap = false)
public abstract class SymbioteTrackerBondMixin {
    @Inject(
            method = "onBond(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/server/level/ServerPlayer;Lcom/scout/symbiote/tracker/SymbioteStrain;)V",
            at = @At("TAIL")
    )
    private static void symexp$applyDormantPhenotype(ServerLevel level, ServerPlayer player,
                                                     SymbioteStrain parent, CallbackInfo ci) {
        // TAIL injects just before the final return, so whatever onBond set up is already in
        // place; an earlier return inside onBond would skip this call.
        PendingDormantPhenotype.applyAfterBond(player);
    }
}
