// Stand-in for the base mod's LivingArmorRenderLayer: the living-armour skin textures (base and
// emissive) per strain, shared by the third-person layer and the first-person arm; as a layer of the
// player renderer (added on EntityRenderersEvent.AddLayers) it winds the armour's tendrils round the
// local player while its living armour is on. The client knows only its own player's profile, and
// the stand-in has no player model, so the layer poses its own body and arm boxes.
package com.scout.symbiote.client.armor;

import com.mojang.blaze3d.vertex.PoseStack;
import com.scout.symbiote.client.SymbioteClientState;
import com.scout.symbiote.tracker.SymbioteStrain;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import java.util.List;
import java.util.Map;

public class LivingArmorRenderLayer extends RenderLayer<AbstractClientPlayer> {
    private static final ModelPart BODY = part(0, 0, new ModelPart.Cube(-4, 0, -2, 4, 12, 2));
    private static final ModelPart LEFT_ARM = part(5, 2, new ModelPart.Cube(-1, -2, -2, 3, 10, 2));
    private static final ModelPart RIGHT_ARM = part(-5, 2, new ModelPart.Cube(-3, -2, -2, 1, 10, 2));

    public static ResourceLocation baseTexture(SymbioteStrain strain) {
        return new ResourceLocation("symbiote", "textures/entity/living_armor/" + strain.m_7912_() + ".png");
    }

    public static ResourceLocation emissiveTexture(SymbioteStrain strain) {
        return new ResourceLocation("symbiote", "textures/entity/living_armor/" + strain.m_7912_() + "_emissive.png");
    }

    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        event.getSkin("default").m_115326_(new LivingArmorRenderLayer());
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player, float limbSwing,
                        float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        SymbioteStrain strain = SymbioteClientState.getStrain();
        if (player != Minecraft.m_91087_().f_91074_ || !SymbioteClientState.isLivingArmorActive() || strain == null) return;
        LivingArmorTendrils.render(pose, buffers, light, BODY, LEFT_ARM, RIGHT_ARM, strain, ageInTicks, partialTick);
    }

    private static ModelPart part(float x, float y, ModelPart.Cube cube) {
        ModelPart part = new ModelPart(List.of(cube), Map.of());
        part.f_104200_ = x;
        part.f_104201_ = y;
        return part;
    }
}
