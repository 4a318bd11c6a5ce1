/*
 * Rewrites the double local at index 6 of CrownedOnslaught.tick whenever a value is stored into
 * it, handing that value, the player and the profile to ApexConfig.adjustedAbilityRange; the time
 * argument is only there to match the target's signature and is not used.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.CrownedOnslaught;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.ApexConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = CrownedOnslaught.class, remap = false)
public abstract class CrownedOnslaughtRangeMixin {

    @ModifyVariable(method = "tick(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;J)V", at = @At("STORE"), index = 6)
    private static double cyanapex$range(double original, ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        return ApexConfig.adjustedAbilityRange(player, profile, original);
    }
}
