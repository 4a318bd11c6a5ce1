/*
 * Routes the Nightstep ability's range through ApexConfig.adjustedAbilityRange, passing the player
 * and profile so the config can change it per player. The original value is passed in as the
 * baseline, and whatever the config returns becomes the range for the rest of fire.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.Nightstep;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.ApexConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = Nightstep.class, remap = false)
public abstract class NightstepRangeMixin {
	/**
	 * Catches each store to local slot 4 in fire, because no ordinal is given. If that slot's
	 * layout in fire changes, the index must change with it.
	 */
	@ModifyVariable(
		method = "fire(Lnet/minecraft/server/level/ServerPlayer;" +
			"Lnet/minecraft/server/level/ServerLevel;" +
			"Lcom/scout/symbiote/tracker/SymbioteProfile;)Z",
		at = @At(value = "STORE"),
		index = 4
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
