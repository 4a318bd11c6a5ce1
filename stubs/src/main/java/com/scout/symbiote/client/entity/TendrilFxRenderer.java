// Stand-in for the base mod's TendrilFxRenderer: draws a tendril as a textured ribbon (whip from the
// owner to its target, grab spline to a point, mantle/crown tendril to its rest position) into the
// MultiBufferSource, coloured per strain and animated by reach/retract. Registered as the renderer of
// the tendril entity type on EntityRenderersEvent.RegisterRenderers.
package com.scout.symbiote.client.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.scout.symbiote.entity.TendrilFxEntity;
import com.scout.symbiote.tracker.SymbioteStrain;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

import java.util.ArrayList;
import java.util.List;

public class TendrilFxRenderer extends EntityRenderer<TendrilFxEntity> {
    public static final int NO_OVERLAY = 10 << 16;
    private static final ResourceLocation[] TEXTURES = new ResourceLocation[SymbioteStrain.values().length];
    private static final float[][] COLORS = {
            {0.23F, 0.48F, 0.84F}, {0.69F, 0.10F, 0.12F}, {0.36F, 0.16F, 0.53F}, {0.06F, 0.43F, 0.43F}, {0.83F, 0.69F, 0.22F}};

    static {
        for (SymbioteStrain s : SymbioteStrain.values()) {
            TEXTURES[s.ordinal()] = new ResourceLocation("symbiote", "textures/entity/tendril_fx_" + s.m_7912_() + ".png");
        }
    }

    public TendrilFxRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(TendrilFxEntity.TYPE, TendrilFxRenderer::new);
    }

    @Override
    public void m_7392_(TendrilFxEntity entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        render(entity, yaw, partialTick, pose, buffers, light);
    }

    public void render(TendrilFxEntity t, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        if (t.getMode() == TendrilFxEntity.MODE_GRAB) {
            renderGrabSpline(t, partialTick, pose, buffers, light);
            return;
        }
        Entity owner = t.getOwner();
        if (owner == null) return;
        float[] color = strainBaseColor(t.getStrain());
        Vec3 from = torso(owner, partialTick);
        Vec3 to;
        if (t.getMode() == TendrilFxEntity.MODE_MANTLE) {
            to = crownRestPos(t, owner, partialTick);
        } else {
            Entity target = t.m_9236_().m_6815_(t.getTargetId());
            to = target != null ? torso(target, partialTick) : t.getTargetPos();
        }
        Vec3 tip = from.m_82549_(to.m_82546_(from).m_82490_(reach(t, partialTick)));
        List<Vec3> points = new ArrayList<>();
        for (int i = 0; i <= 8; i++) points.add(from.m_82549_(tip.m_82546_(from).m_82490_(i / 8.0)));
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110458_(getTextureLocation(t)));
        ribbon(vc, pose, points, origin(t, partialTick), color, 0.06F * t.getGirth() * (t.isThick() ? 1.8F : 1.0F), light);
    }

    public ResourceLocation getTextureLocation(TendrilFxEntity t) {
        SymbioteStrain s = t.getStrain() == null ? SymbioteStrain.PREDATOR : t.getStrain();
        return TEXTURES[s.ordinal()];
    }

    /** A grab arm: a bezier from the owner's body (back or chest) to the grab point, bowed by its arc. */
    public void renderGrabSpline(TendrilFxEntity t, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        Entity o = t.getOwner();
        if (o == null) return;
        double y = o.m_20186_();
        double oy = o.f_19791_ + (y - o.f_19791_) * partialTick + o.m_20206_() * (t.usesBackOrigin() ? 0.75 : 0.55);
        double ox = o.f_19790_ + (o.m_20185_() - o.f_19790_) * partialTick;
        double oz = o.f_19792_ + (o.m_20189_() - o.f_19792_) * partialTick + (t.usesBackOrigin() ? 0.25 : 0.0);
        Vec3 from = new Vec3(ox, oy, oz);
        Vec3 target = t.getTargetPos();
        double progress = reach(t, partialTick);
        double len = target.m_82546_(from).m_82553_();
        double angle = t.getArcPhase() + t.getHoverBaseAngle();
        Vec3 control = from.m_82549_(target.m_82546_(from).m_82490_(0.5))
                .m_82520_(Math.cos(angle) * t.getArcAmplitude() * len, t.getArcAmplitude() * len, Math.sin(angle) * t.getArcAmplitude() * len);
        List<Vec3> points = new ArrayList<>();
        for (int i = 0; i <= 12; i++) {
            double u = progress * i / 12.0;
            Vec3 a = from.m_82549_(control.m_82546_(from).m_82490_(u));
            Vec3 b = control.m_82549_(target.m_82546_(control).m_82490_(u));
            points.add(a.m_82549_(b.m_82546_(a).m_82490_(u)));
        }
        float[] color = strainBaseColor(t.getStrain());
        if (t.isShiny()) color = new float[]{(color[0] + 1.0F) * 0.5F, (color[1] + 1.0F) * 0.5F, (color[2] + 1.0F) * 0.5F};
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110458_(getTextureLocation(t)));
        ribbon(vc, pose, points, origin(t, partialTick), color, 0.05F * t.getGirth() * (t.isThick() ? 1.8F : 1.0F), light);
    }

    /** Crown tendrils: ROYAL mantle tendrils, which rise over the head instead of fanning behind the back. */
    public static boolean isCrown(TendrilFxEntity t) {
        return t.getMode() == TendrilFxEntity.MODE_MANTLE && t.getStrain() == SymbioteStrain.ROYAL;
    }

    /** Where a mantle tendril's tip rests: fanned out behind the torso by its lateral slot, or above the head as a crown. */
    public static Vec3 crownRestPos(TendrilFxEntity t, Entity owner, float partialTick) {
        Vec3 torso = torso(owner, partialTick);
        float lateral = t.getLateral();
        double side = lateral * 0.9;
        if (isCrown(t)) return torso.m_82520_(side * 0.6, 1.1 + (1.0 - Math.abs(lateral)) * 0.4, 0.1);
        return torso.m_82520_(side, 0.35 + Math.abs(lateral) * 0.2, 0.7);
    }

    public static float[] strainBaseColor(SymbioteStrain strain) {
        return COLORS[(strain == null ? SymbioteStrain.PREDATOR : strain).ordinal()].clone();
    }

    private static Vec3 torso(Entity e, float pt) {
        return new Vec3(e.f_19790_ + (e.m_20185_() - e.f_19790_) * pt,
                e.f_19791_ + (e.m_20186_() - e.f_19791_) * pt + e.m_20206_() * 0.56,
                e.f_19792_ + (e.m_20189_() - e.f_19792_) * pt);
    }

    private static Vec3 origin(TendrilFxEntity t, float pt) {
        return new Vec3(t.f_19790_ + (t.m_20185_() - t.f_19790_) * pt, t.f_19791_ + (t.m_20186_() - t.f_19791_) * pt,
                t.f_19792_ + (t.m_20189_() - t.f_19792_) * pt);
    }

    /** Extension 0..1: grows over the reach ticks, shrinks after the scheduled retract. */
    private static double reach(TendrilFxEntity t, float pt) {
        double age = t.f_19797_ + pt;
        int reachTicks = t.getReachTicksOverride() > 0 ? t.getReachTicksOverride() : 8;
        double out = Math.min(1.0, age / reachTicks);
        if (t.getRetractTick() >= 0 && age > t.getRetractTick()) {
            out = Math.min(out, Math.max(0.0, 1.0 - (age - t.getRetractTick()) / TendrilFxEntity.RETRACT_TICKS));
        }
        return out;
    }

    /** Draws a flat strip through the points (world space, made relative to {@code origin}). */
    public static void ribbon(VertexConsumer vc, PoseStack pose, List<Vec3> points, Vec3 origin, float[] rgb, float halfWidth, int light) {
        Matrix4f m = pose.m_85850_().m_252922_();
        Matrix3f n = pose.m_85850_().m_252943_();
        for (int i = 0; i + 1 < points.size(); i++) {
            Vec3 a = points.get(i).m_82546_(origin), b = points.get(i + 1).m_82546_(origin);
            Vec3 dir = b.m_82546_(a);
            Vec3 side = new Vec3(-dir.f_82481_, 0, dir.f_82479_);
            side = side.m_82553_() < 1.0E-6 ? new Vec3(halfWidth, 0, 0) : side.m_82541_().m_82490_(halfWidth);
            float v0 = (float) i / (points.size() - 1), v1 = (float) (i + 1) / (points.size() - 1);
            vertex(vc, m, n, a.m_82549_(side), rgb, 0, v0, light);
            vertex(vc, m, n, a.m_82546_(side), rgb, 1, v0, light);
            vertex(vc, m, n, b.m_82546_(side), rgb, 1, v1, light);
            vertex(vc, m, n, b.m_82549_(side), rgb, 0, v1, light);
        }
    }

    private static void vertex(VertexConsumer vc, Matrix4f m, Matrix3f n, Vec3 p, float[] rgb, float u, float v, int light) {
        vc.m_252986_(m, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_).m_85950_(rgb[0], rgb[1], rgb[2], 1.0F)
                .m_7421_(u, v).m_86008_(NO_OVERLAY).m_85969_(light).m_252939_(n, 0.0F, 1.0F, 0.0F).m_5752_();
    }
}
