// Stand-in for the base mod's FirstPersonArmorHandler: while the local symbiote's living armour is on,
// draws the first-person arm in the armour skin (base + emissive pass) and cancels the vanilla arm.
package com.scout.symbiote.client.armor;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.scout.symbiote.client.SymbioteClientState;
import com.scout.symbiote.client.entity.TendrilFxRenderer;
import com.scout.symbiote.tracker.SymbioteStrain;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class FirstPersonArmorHandler {
    public static final int FULL_BRIGHT = 0xF000F0;

    @SubscribeEvent
    public static void onRenderArm(RenderArmEvent event) {
        SymbioteStrain strain = SymbioteClientState.getStrain();
        if (!SymbioteClientState.isLivingArmorActive() || strain == null) return;
        ResourceLocation base = LivingArmorRenderLayer.baseTexture(strain);
        ResourceLocation glow = LivingArmorRenderLayer.emissiveTexture(strain);
        PoseStack pose = event.getPoseStack();
        arm(event.getMultiBufferSource().m_6299_(RenderType.m_110458_(base)), pose, event.getPackedLight());
        arm(event.getMultiBufferSource().m_6299_(RenderType.m_110488_(glow)), pose, FULL_BRIGHT);
        event.setCanceled(true);
    }

    /** A 4x12x4 pixel arm box: six faces. */
    private static void arm(VertexConsumer vc, PoseStack pose, int light) {
        Matrix4f m = pose.m_85850_().m_252922_();
        Matrix3f n = pose.m_85850_().m_252943_();
        float x0 = -0.125F, x1 = 0.125F, y0 = -0.75F, y1 = 0.0F, z0 = -0.125F, z1 = 0.125F;
        float[][] faces = {
                {x0, y0, z0, x1, y0, z0, x1, y1, z0, x0, y1, z0, 0, 0, -1},
                {x0, y0, z1, x0, y1, z1, x1, y1, z1, x1, y0, z1, 0, 0, 1},
                {x0, y0, z0, x0, y1, z0, x0, y1, z1, x0, y0, z1, -1, 0, 0},
                {x1, y0, z0, x1, y0, z1, x1, y1, z1, x1, y1, z0, 1, 0, 0},
                {x0, y1, z0, x1, y1, z0, x1, y1, z1, x0, y1, z1, 0, 1, 0},
                {x0, y0, z0, x0, y0, z1, x1, y0, z1, x1, y0, z0, 0, -1, 0}};
        for (float[] f : faces) {
            for (int i = 0; i < 4; i++) {
                vc.m_252986_(m, f[i * 3], f[i * 3 + 1], f[i * 3 + 2]).m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                        .m_7421_(i == 1 || i == 2 ? 1 : 0, i >= 2 ? 1 : 0).m_86008_(TendrilFxRenderer.NO_OVERLAY)
                        .m_85969_(light).m_252939_(n, f[12], f[13], f[14]).m_5752_();
            }
        }
    }
}
