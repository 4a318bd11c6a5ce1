// Stand-in for the base mod's LivingArmorRenderLayer: the living-armour skin textures (base and
// emissive) per strain, shared by the third-person layer and the first-person arm.
package com.scout.symbiote.client.armor;

import com.scout.symbiote.tracker.SymbioteStrain;
import net.minecraft.resources.ResourceLocation;

public final class LivingArmorRenderLayer {
    private LivingArmorRenderLayer() {
    }

    public static ResourceLocation baseTexture(SymbioteStrain strain) {
        return new ResourceLocation("symbiote", "textures/entity/living_armor/" + strain.m_7912_() + ".png");
    }

    public static ResourceLocation emissiveTexture(SymbioteStrain strain) {
        return new ResourceLocation("symbiote", "textures/entity/living_armor/" + strain.m_7912_() + "_emissive.png");
    }
}
