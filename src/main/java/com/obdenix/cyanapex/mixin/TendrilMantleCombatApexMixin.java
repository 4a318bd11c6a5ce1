/*
 * Widens the automatic tendril reach of tickCombatAutonomy for Apex hosts. The HEAD hook records
 * whether the player is Apex, both in a thread-local and in ApexCombatContext. The constant hook
 * reads that flag while the method runs. The RETURN hook then clears both, so the flag holds only
 * for the span of one call on that thread.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.TendrilMantle;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.ApexCombatContext;
import com.obdenix.cyanapex.ApexConfig;
import com.obdenix.cyanapex.ApexState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = TendrilMantle.class, remap = false)
public abstract class TendrilMantleCombatApexMixin {

    /**
     * Carries the Apex check from the HEAD hook to the constant hook, which receives only the
     * constant and not the player. It defaults to false, so a read outside a hooked call keeps the
     * original range.
     */
    private static final ThreadLocal<Boolean> CYANAPEX$AUTONOMY = ThreadLocal.withInitial(() -> false);

    @Inject(method = "tickCombatAutonomy(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At("HEAD"))
    private static void cyanapex$beginAutonomy(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        boolean apex = ApexState.isApex(player);
        CYANAPEX$AUTONOMY.set(apex);
        ApexCombatContext.setMantleAutonomy(apex);
    }

    @Inject(method = "tickCombatAutonomy(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At("RETURN"))
    private static void cyanapex$endAutonomy(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        CYANAPEX$AUTONOMY.remove();
        ApexCombatContext.setMantleAutonomy(false);
    }

    @ModifyConstant(method = "tickCombatAutonomy(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            constant = @Constant(doubleValue = 4.5D))
    private static double cyanapex$autonomyRange(double original) {
        // Apex hosts get the configured range in place of the 4.5 literal; everyone else keeps
        // 4.5.
        return CYANAPEX$AUTONOMY.get() ? ApexConfig.d("faesaral.autoTendrilRange") : original;
    }
}
