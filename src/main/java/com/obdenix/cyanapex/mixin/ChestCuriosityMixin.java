/*
 * Sets two per-thread multipliers at the HEAD of ChestCuriosity.tick, the interaction multiplier
 * from ApexConfig and the profile's abilityRangeMultiplier, and removes both at its RETURN. The
 * constant hooks in maybeStart read them, so they only take effect when maybeStart runs inside
 * tick; anywhere else they read 1.0 and every constant keeps its value. Each hook changes every
 * matching literal in maybeStart.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.ChestCuriosity;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.ApexConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Raid cooldown and chance scale with the interaction multiplier; chest-scan radius scales with
// the ability-range multiplier (the squared radius scales with its square).
@Mixin(value = ChestCuriosity.class, remap = false)
public abstract class ChestCuriosityMixin {

    private static final ThreadLocal<Double> CYANAPEX$INTERACTION = ThreadLocal.withInitial(() -> 1.0);
    private static final ThreadLocal<Double> CYANAPEX$RANGE = ThreadLocal.withInitial(() -> 1.0);

    @Inject(method = "tick(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V", at = @At("HEAD"))
    private static void cyanapex$begin(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        CYANAPEX$INTERACTION.set(ApexConfig.interactionMultiplier(player, profile));
        // The raw range multiplier from the profile's config is stored here, and both radius hooks
        // scale by this same factor.
        CYANAPEX$RANGE.set(ApexConfig.forProfile(profile).abilityRangeMultiplier().get());
    }

    @Inject(method = "tick(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V", at = @At("RETURN"))
    private static void cyanapex$end(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        CYANAPEX$INTERACTION.remove();
        CYANAPEX$RANGE.remove();
    }

    @ModifyConstant(method = "maybeStart(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V", constant = @Constant(longValue = 4800L))
    private static long cyanapex$raidCooldown(long base) {
        double mult = CYANAPEX$INTERACTION.get();
        if (mult <= 0.0) return Long.MAX_VALUE;
        // A non-positive multiplier pushes the cooldown to Long.MAX_VALUE; a multiplier of 2
        // halves 4800 to 2400, and the result never goes below 200.
        return Math.max(200L, Math.round(base / mult));
    }

    @ModifyConstant(method = "maybeStart(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V", constant = @Constant(doubleValue = 0.30))
    private static double cyanapex$raidChance(double base) {
        // With a multiplier of 2, 0.30 becomes 0.60; anything past 0.95 is cut to 0.95.
        return Math.min(0.95, base * CYANAPEX$INTERACTION.get());
    }

    @ModifyConstant(method = "maybeStart(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V", constant = @Constant(doubleValue = 4.0))
    private static double cyanapex$chestScanRadius(double base) {
        return base * CYANAPEX$RANGE.get();
    }

    @ModifyConstant(method = "maybeStart(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V", constant = @Constant(doubleValue = 16.0))
    private static double cyanapex$chestScanRadiusSquared(double base) {
        // Scaling 16.0 by the square keeps it equal to the square of the scaled 4.0: with 1.5 the
        // radius becomes 6.0 and this becomes 36.0.
        double mult = CYANAPEX$RANGE.get();
        return base * mult * mult;
    }
}
