/*
 * Scales the timing, range and odds of the symbiote's notice and fidget behaviour by multipliers
 * taken from the config. The HEAD hook on tickStart reads the interaction multiplier and the
 * profile's ability-range multiplier into thread-locals, and the RETURN hook clears them. The
 * redirects in maybeNotice and the constant overrides in maybeFidget read those thread-locals. If
 * either method runs on a thread outside tickStart, it sees the default of 1, which leaves base
 * values as they are apart from the floors and caps applied below.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.SymbioteCuriosity;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.ApexConfig;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SymbioteCuriosity.class, remap = false)
public abstract class SymbioteCuriosityMixin {
    /**
     * Kept per thread so ticks running on different threads never read each other's multipliers;
     * the initial value of 1 keeps results neutral when nothing has been set.
     */
    private static final ThreadLocal<Double> CYANAPEX$INTERACTION = ThreadLocal.withInitial(() -> 1D);
    private static final ThreadLocal<Double> CYANAPEX$RANGE = ThreadLocal.withInitial(() -> 1D);

    @Inject(method = "tickStart(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V", at = @At("HEAD"))
    private static void cyanapex$begin(ServerPlayer player, ServerLevel level,
                                       SymbioteProfile profile, long now, CallbackInfo ci) {
        CYANAPEX$INTERACTION.set(ApexConfig.interactionMultiplier(player, profile));
        // The config value is resolved once per tickStart here, so the range redirect only
        // multiplies and does no config lookup of its own.
        CYANAPEX$RANGE.set(ApexConfig.forProfile(profile).abilityRangeMultiplier().get());
    }

    @Inject(method = "tickStart(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V", at = @At("RETURN"))
    private static void cyanapex$end(ServerPlayer player, ServerLevel level,
                                     SymbioteProfile profile, long now, CallbackInfo ci) {
        // remove drops the entry instead of leaving the last player's value, so the next get on
        // this thread recreates the default 1 rather than reusing a stale multiplier.
        CYANAPEX$INTERACTION.remove();
        CYANAPEX$RANGE.remove();
    }

    /*
     * The ordinal 0 supplier is the gap between notices. It is divided by the
     * interaction multiplier, never dropping below 20 ticks; a multiplier of
     * zero or less disables noticing.
     */
    @Redirect(
            method = "maybeNotice(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At(value = "INVOKE",
                    target = "Ljava/util/function/Supplier;get()Ljava/lang/Object;",
                    ordinal = 0)
    )
    private static Object cyanapex$curiosityGap(Supplier<?> supplier) {
        Object value = supplier.get();
        // Only an Integer result is rescaled; any other type is returned as it came.
        if (value instanceof Integer base) {
            double mult = CYANAPEX$INTERACTION.get();
            if (mult <= 0D) return Integer.MAX_VALUE;
            // Example: a base gap of 600 with multiplier 2 gives 300, while multiplier 50 gives
            // 12, which the floor raises to 20.
            return Math.max(20, (int) Math.round(base / mult));
        }
        return value;
    }

    /*
     * The ordinal 1 supplier is the notice range, scaled by the ability-range
     * multiplier.
     */
    @Redirect(
            method = "maybeNotice(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At(value = "INVOKE",
                    target = "Ljava/util/function/Supplier;get()Ljava/lang/Object;",
                    ordinal = 1)
    )
    private static Object cyanapex$curiosityRange(Supplier<?> supplier) {
        Object value = supplier.get();
        // Only a Double result is scaled. There is no floor or cap, so a range of 16.0 with
        // multiplier 1.5 becomes 24.0, and a multiplier of 0 yields 0.
        if (value instanceof Double base) {
            return base * CYANAPEX$RANGE.get();
        }
        return value;
    }

    /*
     * The ordinal 2 supplier is the walk chance, scaled by the interaction
     * multiplier and capped at 1.
     */
    @Redirect(
            method = "maybeNotice(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At(value = "INVOKE",
                    target = "Ljava/util/function/Supplier;get()Ljava/lang/Object;",
                    ordinal = 2)
    )
    private static Object cyanapex$curiosityWalkChance(Supplier<?> supplier) {
        Object value = supplier.get();
        if (value instanceof Double base) {
            // Example: 0.4 with multiplier 3 would be 1.2 and is clamped to 1.0. No lower bound is
            // applied here.
            return Math.min(1.0D, base * CYANAPEX$INTERACTION.get());
        }
        return value;
    }

    /**
     * With no ordinal given, every 400L literal in maybeFidget is replaced by this result.
     */
    @ModifyConstant(
            method = "maybeFidget(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            constant = @Constant(longValue = 400L)
    )
    private static long cyanapex$fidgetGap(long base) {
        double mult = CYANAPEX$INTERACTION.get();
        if (mult <= 0D) return Long.MAX_VALUE;
        // Example: multiplier 2 turns 400 into 200, and multiplier 40 gives 10, which is raised to
        // the 20-tick floor. A multiplier of zero or less returns Long.MAX_VALUE instead of
        // dividing.
        return Math.max(20L, Math.round(base / mult));
    }

    @ModifyConstant(
            method = "maybeFidget(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            constant = @Constant(floatValue = 0.15F)
    )
    private static float cyanapex$fidgetChance(float base) {
        // The multiplier is narrowed to float before multiplying. Example: 0.15 at multiplier 4
        // becomes 0.6, while at 10 it would be 1.5 and is capped at 0.95.
        return Math.min(0.95F, base * CYANAPEX$INTERACTION.get().floatValue());
    }
}
