/*
 * Records which addon phenotype a dormant sample carries just before DormantSampleBlock runs its
 * ritual, storing it per player in PendingDormantPhenotype.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.block.DormantSampleBlock;
import com.scout.symbiote.tracker.SymbioteStrain;
import com.obdenix.cyanapex.AddonDormantSampleBlock;
import com.obdenix.cyanapex.PendingDormantPhenotype;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = DormantSampleBlock.class, remap = false)
public abstract class DormantSamplePhenotypeMixin {
    @Inject(method = "triggerRitual(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/core/BlockPos;Lcom/scout/symbiote/tracker/SymbioteStrain;)V", at = @At("HEAD"))
    private void symexp$rememberPhenotype(ServerPlayer player, ServerLevel level, BlockPos pos,
                                          SymbioteStrain parent, CallbackInfo ci) {
        // The injection is not cancellable, so this injector never stops the ritual. The phenotype
        // is stored only when level.m_8055_(pos).m_60734_() is an AddonDormantSampleBlock.
        // Otherwise nothing is stored, and any earlier pending value is left as it is.
        if (level.m_8055_(pos).m_60734_() instanceof AddonDormantSampleBlock block) {
            PendingDormantPhenotype.set(player, block.phenotypeId());
        }
    }
}
