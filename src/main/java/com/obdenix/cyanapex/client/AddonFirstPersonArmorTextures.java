/*
 * Chooses the living-armour textures for first-person drawing. Both base and emissive ask
 * localSkin for a skin name and build a cyanapex texture path from it when one applies. When none
 * does, they fall back to the base mod's texture from LivingArmorRenderLayer for that strain. The
 * result depends only on the local player's phenotype caches, never on the entity being drawn.
 */
package com.obdenix.cyanapex.client;

import com.scout.symbiote.client.armor.LivingArmorRenderLayer;
import com.scout.symbiote.tracker.SymbioteStrain;

import net.minecraft.resources.ResourceLocation;

/**
 * First-person living-armour textures: the local player's phenotype skin when the strain being
 * drawn is that phenotype's parent, else the base mod's own texture for the strain.
 */
public final class AddonFirstPersonArmorTextures {
    private AddonFirstPersonArmorTextures() {}

    /**
     * A local Viridian player drawing PREDATOR gets
     * cyanapex:textures/entity/living_armor/viridian.png. Drawing ROYAL, localSkin returns null,
     * so the base mod's ROYAL texture is used.
     */
    public static ResourceLocation base(SymbioteStrain strain) {
        String skin = localSkin(strain);
        return skin == null ? LivingArmorRenderLayer.baseTexture(strain) : texture(skin + ".png");
    }

    /**
     * Uses the same skin name with an _emissive.png suffix, so each phenotype skin needs both
     * files under living_armor.
     */
    public static ResourceLocation emissive(SymbioteStrain strain) {
        String skin = localSkin(strain);
        return skin == null ? LivingArmorRenderLayer.emissiveTexture(strain) : texture(skin + "_emissive.png");
    }

    /** The first phenotype the local player holds, when its parent strain is the one drawn. */
    private static String localSkin(SymbioteStrain strain) {
        // The checks stop at the first phenotype the local player holds. A player in both the Apex
        // and Plasma caches is matched only as Apex, so drawing ROYAL yields null rather than
        // plasma. Several phenotypes share a parent strain, so this order decides which skin wins.
        if (ApexClientUtil.isLocalApex()) return strain == SymbioteStrain.PREDATOR ? "cyan_apex" : null;
        if (ApexClientUtil.isLocalPlasma()) return strain == SymbioteStrain.ROYAL ? "plasma" : null;
        if (ApexClientUtil.isLocalKiko()) return strain == SymbioteStrain.GUARDIAN ? "kiko" : null;
        if (ApexClientUtil.isLocalViridian()) return strain == SymbioteStrain.PREDATOR ? "viridian" : null;
        if (ApexClientUtil.isLocalMaeve()) return strain == SymbioteStrain.ROYAL ? "maeve" : null;
        if (ApexClientUtil.isLocalVexren()) return strain == SymbioteStrain.PREDATOR ? "vexren" : null;
        if (ApexClientUtil.isLocalTenacity()) return strain == SymbioteStrain.PREDATOR ? "tenacity" : null;
        if (ApexClientUtil.isLocalRayquaza()) return strain == SymbioteStrain.SHADOW ? "rayquaza" : null;
        if (ApexClientUtil.isLocalReaper()) return strain == SymbioteStrain.PREDATOR ? "reaper" : null;
        if (ApexClientUtil.isLocalStrawberry()) return strain == SymbioteStrain.PREDATOR ? "strawberry" : null;
        if (ApexClientUtil.isLocalRook()) return strain == SymbioteStrain.PREDATOR ? "rook" : null;
        if (ApexClientUtil.isLocalNexus()) return strain == SymbioteStrain.GUARDIAN ? "nexus" : null;
        if (ApexClientUtil.isLocalJuggernaut()) return strain == SymbioteStrain.PREDATOR ? "juggernaut" : null;
        if (ApexClientUtil.isLocalBiohazard()) return strain == SymbioteStrain.PREDATOR ? "biohazard" : null;
        if (ApexClientUtil.isLocalNoctyra()) return strain == SymbioteStrain.SHADOW ? "noctyra" : null;
        if (ApexClientUtil.isLocalVeyl()) return strain == SymbioteStrain.ROYAL ? "veyl" : null;
        if (ApexClientUtil.isLocalNyctus()) return strain == SymbioteStrain.PREDATOR ? "nyctus" : null;
        if (ApexClientUtil.isLocalVespera()) return strain == SymbioteStrain.GUARDIAN ? "vespera" : null;
        return null;
    }

    /**
     * The name passed in already carries its .png extension and any _emissive suffix.
     */
    private static ResourceLocation texture(String name) {
        return new ResourceLocation("cyanapex", "textures/entity/living_armor/" + name);
    }
}
