/*
 * Carries one per-thread interaction multiplier through a call of ArmFreelance.tick: the HEAD hook
 * stores ApexConfig.interactionMultiplier for the player and profile, the constant hooks read it,
 * and the RETURN hook removes it. A stamp call outside tick finds the default 1.0, which leaves
 * 400 at 400.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.ArmFreelance;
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

// Scales the freelance chance up and the gap between freelance stamps down by the interaction
// multiplier captured for the current tick.
@Mixin(value = ArmFreelance.class, remap = false)
public abstract class ArmFreelanceMixin {

    /**
     * Thread-local, so ticks running on different threads never see each other's value; each HEAD
     * call overwrites whatever was left before.
     */
    private static final ThreadLocal<Double> CYANAPEX$INTERACTION = ThreadLocal.withInitial(() -> 1.0);

    @Inject(method = "tick(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V", at = @At("HEAD"))
    private static void cyanapex$begin(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        CYANAPEX$INTERACTION.set(ApexConfig.interactionMultiplier(player, profile));
    }

    @Inject(method = "tick(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V", at = @At("RETURN"))
    private static void cyanapex$end(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, CallbackInfo ci) {
        CYANAPEX$INTERACTION.remove();
    }

    @ModifyConstant(method = "tick(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V", constant = @Constant(doubleValue = 0.12))
    private static double cyanapex$freelanceChance(double base) {
        // Capped at 0.95: a multiplier of 2 turns 0.12 into 0.24, while 10 would give 1.2 and is
        // held to 0.95.
        return Math.min(0.95, base * CYANAPEX$INTERACTION.get());
    }

    @ModifyConstant(method = "stamp(Lnet/minecraft/server/level/ServerPlayer;J)V", constant = @Constant(longValue = 400L))
    private static long cyanapex$freelanceGap(long base) {
        double mult = CYANAPEX$INTERACTION.get();
        // A zero or negative multiplier makes the gap Long.MAX_VALUE; otherwise a multiplier of 2
        // turns 400 into 200, and the result never drops below 20.
        if (mult <= 0.0) return Long.MAX_VALUE;
        return Math.max(20L, Math.round(base / mult));
    }
}
