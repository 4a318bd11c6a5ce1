/*
 * Turns Living Armor on for an Apex host at the head of WalkSeizure.start, so the seizure begins
 * with armor already active. The hook never cancels start or changes its return value.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.LivingArmor;
import com.scout.symbiote.ability.WalkSeizure;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.ApexState;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Forces Living Armor on for Apex hosts before Walk Seizure starts. */
@Mixin(value = WalkSeizure.class, remap = false)
public abstract class WalkSeizureFaesaralArmorMixin {

    @Inject(method = "start(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;Lnet/minecraft/core/BlockPos;Z)Z",
            at = @At("HEAD"))
    private static void faesaral$armorBeforeWalkSeizure(ServerPlayer player, ServerLevel level,
                                                        SymbioteProfile profile, BlockPos target, boolean quiet,
                                                        CallbackInfoReturnable<Boolean> cir) {
        // A null profile, or armor that is already active, skips the call, so forceOn is not
        // invoked again while the armor is on.
        if (ApexState.isApex(player) && profile != null && !profile.livingArmorActive) {
            LivingArmor.forceOn(player, level, profile);
        }
    }
}
