/*
 * Replaces SymbioteStrain.getDisplayColor on the client. At HEAD, the strain constant is compared
 * by identity with GUARDIAN, PREDATOR, ROYAL or SHADOW and paired with a local-preset check from
 * ApexClientUtil, and a match cancels the original with a fixed color value. Each preset is paired
 * with the same strain, and in the same order, as its label in SymbioteStatusScreenMixin, so
 * adding a preset means adding a branch in both places to keep its name and color in step.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.tracker.SymbioteStrain;
import com.obdenix.cyanapex.client.ApexClientUtil;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces a strain's display color with the local preset's color when the
 * local player uses that preset.
 */
@Mixin(value = SymbioteStrain.class, remap = false)
public abstract class SymbioteStrainMixin {
    @Inject(method = "getDisplayColor()I", at = @At("HEAD"), cancellable = true)
    private void cyanapex$displayColor(CallbackInfoReturnable<Integer> cir) {
        // Identity comparison works because the strains are shared constants; the cast to Object
        // is needed because the compiler does not see the mixin class as a SymbioteStrain. As in
        // the status screen, order decides ties: for PREDATOR, Nyctus is checked before Biohazard,
        // Juggernaut and the rest, so the first true check picks the color.
        if ((Object) this == SymbioteStrain.GUARDIAN && ApexClientUtil.isLocalVespera()) {
            // Each value is a six-digit hex RGB int with no alpha byte.
            cir.setReturnValue(0xFFFFFF);
        } else if ((Object) this == SymbioteStrain.PREDATOR && ApexClientUtil.isLocalNyctus()) {
            cir.setReturnValue(0x8A0303);
        } else if ((Object) this == SymbioteStrain.ROYAL && ApexClientUtil.isLocalVeyl()) {
            cir.setReturnValue(0x245CFF);
        } else if ((Object) this == SymbioteStrain.SHADOW && ApexClientUtil.isLocalNoctyra()) {
            cir.setReturnValue(0x4DCCBD);
        } else if ((Object) this == SymbioteStrain.PREDATOR && ApexClientUtil.isLocalBiohazard()) {
            cir.setReturnValue(0x39FF14);
        } else if ((Object) this == SymbioteStrain.PREDATOR && ApexClientUtil.isLocalJuggernaut()) {
            cir.setReturnValue(0xB30003);
        } else if ((Object) this == SymbioteStrain.GUARDIAN && ApexClientUtil.isLocalNexus()) {
            cir.setReturnValue(0xA77BD8);
        } else if ((Object) this == SymbioteStrain.PREDATOR && ApexClientUtil.isLocalRook()) {
            cir.setReturnValue(0xB30E1E);
        } else if ((Object) this == SymbioteStrain.PREDATOR && ApexClientUtil.isLocalStrawberry()) {
            cir.setReturnValue(0xe32636);
        } else if ((Object) this == SymbioteStrain.PREDATOR && ApexClientUtil.isLocalReaper()) {
            cir.setReturnValue(0xb3131b);
        } else if ((Object) this == SymbioteStrain.SHADOW && ApexClientUtil.isLocalRayquaza()) {
            cir.setReturnValue(0xD4AF37);
        } else if ((Object) this == SymbioteStrain.PREDATOR && ApexClientUtil.isLocalTenacity()) {
            cir.setReturnValue(0xc62832);
        } else if ((Object) this == SymbioteStrain.PREDATOR && ApexClientUtil.isLocalVexren()) {
            cir.setReturnValue(0x8b1525);
        } else if ((Object) this == SymbioteStrain.PREDATOR && ApexClientUtil.isLocalViridian()) {
            cir.setReturnValue(0x40826D);
        } else if ((Object) this == SymbioteStrain.PREDATOR && ApexClientUtil.isLocalApex()) {
            cir.setReturnValue(0x34e8ff);
        } else if ((Object) this == SymbioteStrain.ROYAL && ApexClientUtil.isLocalMaeve()) {
            cir.setReturnValue(0x7851a9);
        } else if ((Object) this == SymbioteStrain.ROYAL && ApexClientUtil.isLocalPlasma()) {
            cir.setReturnValue(0x5a167a);
        } else if ((Object) this == SymbioteStrain.GUARDIAN && ApexClientUtil.isLocalKiko()) {
            // If the local player uses none of these presets, or the strain differs from the
            // preset's paired strain, nothing is set and the original color is computed.
            cir.setReturnValue(0xB76E79);
        }
    }
}
