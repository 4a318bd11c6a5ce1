/*
 * Stops OverrideGate from acting on a player who is marked as Rayquaza and has not given control.
 * check is made to return false, and seize is cancelled before its body runs. Players who have
 * given control, or who are not Rayquaza, reach both methods unchanged.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.override.OverrideGate;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.RayquazaState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = OverrideGate.class, remap = false)
public abstract class OverrideGateRayquazaMixin {
	@Inject(method = "check(Lnet/minecraft/server/level/ServerPlayer;" +
		"Lnet/minecraft/server/level/ServerLevel;" +
		"Lcom/scout/symbiote/tracker/SymbioteProfile;" +
		"Ljava/lang/String;)Z", at = @At("HEAD"), cancellable = true)
	private static void rayquaza$blockOverrideCheck(
		ServerPlayer player,
		ServerLevel level,
		SymbioteProfile profile,
		String type,
		CallbackInfoReturnable<Boolean> cir
	) {
		// setReturnValue(false) ends check at once, so its original body never runs for such a
		// player.
		if (RayquazaState.isRayquaza(player) && !RayquazaState.isControlGiven(player)) {
			cir.setReturnValue(false);
		}
	}

	/**
	 * This condition is the same as the one on check, so seize is also blocked if a caller reaches
	 * it without going through check.
	 */
	@Inject(method = "seize(Lnet/minecraft/server/level/ServerPlayer;" +
		"Lnet/minecraft/server/level/ServerLevel;" +
		"Lcom/scout/symbiote/tracker/SymbioteProfile;" +
		"Ljava/lang/String;)V", at = @At("HEAD"), cancellable = true)
	private static void rayquaza$blockOverrideSeize(
		ServerPlayer player,
		ServerLevel level,
		SymbioteProfile profile,
		String type,
		CallbackInfo ci
	) {
		// cancel on this void method returns from seize before any of its original code runs.
		if (RayquazaState.isRayquaza(player) && !RayquazaState.isControlGiven(player)) {
			ci.cancel();
		}
	}
}
