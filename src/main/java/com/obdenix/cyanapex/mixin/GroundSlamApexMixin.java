/*
 * Gives Apex players a different ground-slam range and cooldown by overriding two literal
 * constants in GroundSlam. A thread-local flag is set from ApexState at the start of maybeStart
 * and cleared when it returns. The constant modifiers read that flag, so the overrides apply only
 * on the same thread inside a maybeStart call.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.GroundSlam;
import com.scout.symbiote.tracker.SymbioteProfile;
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

@Mixin(value = GroundSlam.class, remap = false)
public abstract class GroundSlamApexMixin {
    /**
     * Per-thread flag that starts as FALSE. After remove(), the next get() yields FALSE again
     * through the initial supplier.
     */
    private static final ThreadLocal<Boolean> CYANAPEX$ACTIVE =
            ThreadLocal.withInitial(() -> Boolean.FALSE);

    @Inject(method = "maybeStart(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At("HEAD"))
    private static void cyanapex$begin(ServerPlayer player, ServerLevel level,
                                       SymbioteProfile profile, long now, CallbackInfo ci) {
        CYANAPEX$ACTIVE.set(ApexState.isApex(player));
    }

    @Inject(method = "maybeStart(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            at = @At("RETURN"))
    private static void cyanapex$end(ServerPlayer player, ServerLevel level,
                                     SymbioteProfile profile, long now, CallbackInfo ci) {
        CYANAPEX$ACTIVE.remove();
    }

    @ModifyConstant(
            method = "pickTarget(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;)Lnet/minecraft/world/entity/LivingEntity;",
            constant = @Constant(doubleValue = 6.0)
    )
    private static double cyanapex$slamRange(double original) {
        // If pickTarget is called outside maybeStart, the flag is FALSE and 6.0 stays. For an Apex
        // player inside maybeStart, the value becomes the faesaral.groundSlamRange setting.
        return CYANAPEX$ACTIVE.get()
                ? ApexConfig.d("faesaral.groundSlamRange")
                : original;
    }

    @ModifyConstant(
            method = "maybeStart(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V",
            constant = @Constant(longValue = 200L)
    )
    private static long cyanapex$shorterSlamCooldown(long original) {
        // Example: for a non-Apex player the flag is FALSE and the cooldown stays 200, while for
        // an Apex player faesaral.groundSlamCooldown is used instead. This constant sits in
        // maybeStart itself, after the HEAD injection has set the flag.
        return CYANAPEX$ACTIVE.get()
                ? ApexConfig.l("faesaral.groundSlamCooldown")
                : original;
    }
}
