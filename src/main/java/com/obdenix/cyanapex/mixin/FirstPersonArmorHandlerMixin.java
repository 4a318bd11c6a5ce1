/*
 * Swaps the textures used when the first-person arm is rendered with armor. Inside onRenderArm,
 * the two calls to LivingArmorRenderLayer for the base and emissive textures are redirected to
 * AddonFirstPersonArmorTextures, which receives the same strain.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.client.armor.FirstPersonArmorHandler;
import com.scout.symbiote.tracker.SymbioteStrain;
import com.obdenix.cyanapex.client.AddonFirstPersonArmorTextures;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = FirstPersonArmorHandler.class, remap = false)
public abstract class FirstPersonArmorHandlerMixin {
    @Redirect(method = "onRenderArm(Lnet/minecraftforge/client/event/RenderArmEvent;)V",
            at = @At(value = "INVOKE", target = "Lcom/scout/symbiote/client/armor/LivingArmorRenderLayer;baseTexture(Lcom/scout/symbiote/tracker/SymbioteStrain;)Lnet/minecraft/resources/ResourceLocation;"))
    private static ResourceLocation cyanapex$phenotypeBaseTexture(SymbioteStrain strain) {
        // The original baseTexture call is not made at this site. Whatever
        // AddonFirstPersonArmorTextures.base returns, for any strain, is what onRenderArm uses.
        return AddonFirstPersonArmorTextures.base(strain);
    }

    @Redirect(method = "onRenderArm(Lnet/minecraftforge/client/event/RenderArmEvent;)V",
            at = @At(value = "INVOKE", target = "Lcom/scout/symbiote/client/armor/LivingArmorRenderLayer;emissiveTexture(Lcom/scout/symbiote/tracker/SymbioteStrain;)Lnet/minecraft/resources/ResourceLocation;"))
    private static ResourceLocation cyanapex$phenotypeEmissiveTexture(SymbioteStrain strain) {
        // The emissive lookup is redirected the same way, so both textures for the arm come from
        // the addon class.
        return AddonFirstPersonArmorTextures.emissive(strain);
    }
}
