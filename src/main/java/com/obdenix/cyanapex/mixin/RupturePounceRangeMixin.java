/*
 * Routes the RupturePounce ability's range through ApexConfig.adjustedAbilityRange, passing the
 * player and profile so the config can change it per player. The original value is passed in as
 * the baseline, and the returned value is what fire uses from then on.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.RupturePounce;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.ApexConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = RupturePounce.class, remap = false)
public abstract class RupturePounceRangeMixin {
	/**
	 * Catches each store to local slot 3 in fire, because no ordinal is given. The index must
	 * follow any change to the method's local layout.
	 */
	@ModifyVariable(
		method = "fire(Lnet/minecraft/server/level/ServerPlayer;" +
			"Lnet/minecraft/server/level/ServerLevel;" +
			"Lcom/scout/symbiote/tracker/SymbioteProfile;)Z",
		at = @At(value = "STORE"),
		index = 3
	)
	private static double cyanapex$range(
		double original,
		ServerPlayer player,
		ServerLevel level,
		SymbioteProfile profile
	) {
		return ApexConfig.adjustedAbilityRange(player, profile, original);
	}
}
