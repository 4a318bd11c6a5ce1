/*
 * Refuses LivingArmor.forceOn for three addon player states, returning false before the original
 * method runs. The checks go in order and the first one that matches decides. A player who matches
 * none reaches the original forceOn.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.LivingArmor;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.ApexConfig;
import com.obdenix.cyanapex.MaeveState;
import com.obdenix.cyanapex.RayquazaState;
import com.obdenix.cyanapex.ViridianState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = LivingArmor.class, remap = false)
public abstract class LivingArmorForceMixin {
    @Inject(method = "forceOn(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;)Z", at = @At("HEAD"), cancellable = true)
    private static void addon$emergencyOnlyForce(ServerPlayer player, ServerLevel level, SymbioteProfile profile, CallbackInfoReturnable<Boolean> cir) {
        // A Rayquaza player is refused until RayquazaState reports control given. After that, the
        // Viridian and Maeve checks still apply.
        if (RayquazaState.isRayquaza(player) && !RayquazaState.isControlGiven(player)) {
            cir.setReturnValue(false);
            // Returning here stops the later checks from setting the same false again.
            return;
        }
        // Viridian players are refused only while m_21223_() is above viridian.emergencyArmorHealth
        // (6.0 by default). A value of exactly 6.0 passes, while 6.5 is refused.
        if (ViridianState.isViridian(player) && player.m_21223_() > ApexConfig.f("viridian.emergencyArmorHealth")) {
            cir.setReturnValue(false);
            return;
        }
        // A Maeve player can force armor only while MaeveState reports danger, the same test used
        // for DominantAssertion's tick.
        if (MaeveState.isMaeve(player) && !MaeveState.isInDanger(player, level)) {
            cir.setReturnValue(false);
        }
    }
}
