/*
 * Hooks the head of DeepSeizure.start without cancelling it, so this hook never stops start from
 * running its own logic. Only Apex players with a non-null profile and inactive living armor get
 * LivingArmor.forceOn with the same player, level and profile; a null profile skips the call.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.DeepSeizure;
import com.scout.symbiote.ability.LivingArmor;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.ApexState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// When an Apex player starts Deep Seizure, force the living armor on if it isn't already active.
@Mixin(value = DeepSeizure.class, remap = false)
public abstract class DeepSeizureFaesaralArmorMixin {

    @Inject(method = "start(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;)Z", at = @At("HEAD"))
    private static void faesaral$armorBeforeDeepSeizure(ServerPlayer player, ServerLevel level, SymbioteProfile profile, CallbackInfoReturnable<Boolean> cir) {
        if (ApexState.isApex(player) && profile != null && !profile.livingArmorActive) {
            LivingArmor.forceOn(player, level, profile);
        }
    }
}
