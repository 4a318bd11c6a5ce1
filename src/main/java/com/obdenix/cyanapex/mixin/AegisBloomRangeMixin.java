/*
 * Replaces the double local at index 6 of AegisBloom.fire each time a value is stored into it,
 * passing the stored value, the player and the profile to ApexConfig.adjustedAbilityRange, so the
 * rest of fire reads the adjusted value.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.AegisBloom;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.ApexConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = AegisBloom.class, remap = false)
public abstract class AegisBloomRangeMixin {

    @ModifyVariable(method = "fire(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;)Z", at = @At("STORE"), index = 6)
    private static double cyanapex$range(double original, ServerPlayer player, ServerLevel level, SymbioteProfile profile) {
        return ApexConfig.adjustedAbilityRange(player, profile, original);
    }
}
