/*
 * Before OverrideGate.seize runs, turns living armor on for a player whom ApexState marks as apex,
 * if the armor is not already active. The injection does not cancel, so seize continues as usual
 * afterwards with the armor active.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.LivingArmor;
import com.scout.symbiote.override.OverrideGate;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.ApexState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = OverrideGate.class, remap = false)
public abstract class OverrideGateFaesaralArmorMixin {
	@Inject(method = "seize(Lnet/minecraft/server/level/ServerPlayer;" +
		"Lnet/minecraft/server/level/ServerLevel;" +
		"Lcom/scout/symbiote/tracker/SymbioteProfile;" +
		"Ljava/lang/String;)V", at = @At("HEAD"))
	private static void faesaral$forceArmorOnSeizure(
		ServerPlayer player,
		ServerLevel level,
		SymbioteProfile profile,
		String type,
		CallbackInfo ci
	) {
		// The null check on profile comes before the field read. Skipping players whose armor is
		// already active avoids a second forceOn.
		if (ApexState.isApex(player) && profile != null && !profile.livingArmorActive) {
			LivingArmor.forceOn(player, level, profile);
		}
	}
}
