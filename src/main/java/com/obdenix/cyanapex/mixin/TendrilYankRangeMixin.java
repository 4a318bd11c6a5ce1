/*
 * Scales the Tendril Yank fire method for Apex hosts: the stored range local and the 1.4 self-pull
 * constant are each multiplied by a config value. Non-Apex hosts get their range from
 * ApexConfig.adjustedAbilityRange and keep the 1.4 pull.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.TendrilYank;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.ApexConfig;
import com.obdenix.cyanapex.ApexState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = TendrilYank.class, remap = false)
public abstract class TendrilYankRangeMixin {

    @ModifyVariable(method = "fire(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;)V",
            at = @At("STORE"), index = 6)
    private static double cyanapex$range(double original, ServerPlayer player, ServerLevel level, SymbioteProfile profile) {
        // Runs at each store to local slot 6. With a stored range of 10 and a multiplier of 2, an
        // Apex host fires at 20.
        return ApexState.isApex(player)
                ? original * ApexConfig.d("faesaral.tendrilYankRangeMultiplier")
                : ApexConfig.adjustedAbilityRange(player, profile, original);
    }

    @ModifyConstant(method = "fire(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;)V",
            constant = @Constant(doubleValue = 1.4D))
    private static double cyanapex$selfPullPower(double original, ServerPlayer player, ServerLevel level, SymbioteProfile profile) {
        // With a launch multiplier of 1.5, an Apex host pulls with 2.1 instead of 1.4.
        return ApexState.isApex(player) ? original * ApexConfig.d("faesaral.tendrilYankLaunchMultiplier") : original;
    }
}
