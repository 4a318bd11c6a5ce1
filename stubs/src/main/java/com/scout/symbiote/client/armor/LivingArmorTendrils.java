// Stand-in for the base mod's LivingArmorTendrils: the strands of living armour wound around the
// body and arms, in the strain's base and accent colours, swaying with the entity's age.
package com.scout.symbiote.client.armor;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.scout.symbiote.client.entity.TendrilFxRenderer;
import com.scout.symbiote.tracker.SymbioteStrain;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;

public class LivingArmorTendrils {
    public static final int STRANDS_PER_PART = 3;
    private static final ResourceLocation TEX_PREDATOR = new ResourceLocation("symbiote", "textures/entity/living_armor/tendrils_predator.png");
    private static final ResourceLocation TEX_GUARDIAN = new ResourceLocation("symbiote", "textures/entity/living_armor/tendrils_guardian.png");
    private static final float[][] BASE = {
            {0.10F, 0.16F, 0.30F}, {0.06F, 0.02F, 0.02F}, {0.09F, 0.05F, 0.14F}, {0.02F, 0.12F, 0.12F}, {0.20F, 0.15F, 0.05F}};
    private static final float[][] ACCENT = {
            {0.40F, 0.65F, 1.00F}, {0.75F, 0.08F, 0.10F}, {0.55F, 0.30F, 0.85F}, {0.10F, 0.80F, 0.75F}, {0.95F, 0.80F, 0.30F}};

    public static float[] baseColor(SymbioteStrain strain) {
        return BASE[(strain == null ? SymbioteStrain.PREDATOR : strain).ordinal()].clone();
    }

    public static float[] accentColor(SymbioteStrain strain) {
        return ACCENT[(strain == null ? SymbioteStrain.PREDATOR : strain).ordinal()].clone();
    }

    /** GUARDIAN and SHADOW strands use the guardian texture, the others the predator one. */
    public static void render(PoseStack pose, MultiBufferSource buffers, int light, ModelPart body, ModelPart leftArm,
                              ModelPart rightArm, SymbioteStrain strain, float ageInTicks, float partialTick) {
        ResourceLocation tex = strain == SymbioteStrain.GUARDIAN || strain == SymbioteStrain.SHADOW ? TEX_GUARDIAN : TEX_PREDATOR;
        float[] base = baseColor(strain);
        float[] accent = accentColor(strain);
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110473_(tex));
        float time = ageInTicks + partialTick;
        for (ModelPart part : new ModelPart[]{body, leftArm, rightArm}) {
            if (part == null || !part.f_104207_) continue;
            pose.m_85836_();
            part.m_104299_(pose);
            for (ModelPart.Cube c : part.cubes()) {
                for (int s = 0; s < STRANDS_PER_PART; s++) {
                    TendrilFxRenderer.ribbon(vc, pose, spiral(c, s, time), Vec3.f_82478_, s % 2 == 0 ? base : accent, 0.03F, light);
                }
            }
            pose.m_85849_();
        }
    }

    /** A strand winding once around the cube (1/16 block units), phase-shifted per strand and swaying over time. */
    private static List<Vec3> spiral(ModelPart.Cube c, int strand, float time) {
        List<Vec3> pts = new ArrayList<>();
        double cx = (c.minX() + c.maxX()) / 32.0, cz = (c.minZ() + c.maxZ()) / 32.0;
        double rx = (c.maxX() - c.minX()) / 32.0 + 0.02, rz = (c.maxZ() - c.minZ()) / 32.0 + 0.02;
        for (int i = 0; i <= 8; i++) {
            double a = Math.PI * 2 * i / 8 + strand * 2.1 + Math.sin(time * 0.1 + strand) * 0.3;
            double y = (c.minY() + (c.maxY() - c.minY()) * i / 8.0) / 16.0;
            pts.add(new Vec3(cx + Math.cos(a) * rx, y, cz + Math.sin(a) * rz));
        }
        return pts;
    }
}
