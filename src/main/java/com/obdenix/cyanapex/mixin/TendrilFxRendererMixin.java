/*
 * Changes how the symbiote tendril renderer draws tendrils whose owner is found in any of eighteen
 * client-side strain caches. The render method fills a ThreadLocal with the tendril when it starts
 * and clears it when it returns. This lets hooks on methods that get no tendril, namely the static
 * base-colour lookup and the grab-spline height redirect, still find the tendril being drawn on
 * that thread. The texture and colour hooks walk the same fixed order of owner checks, so an owner
 * listed in more than one cache gets the first match. When nothing matches, the upstream result
 * stands. Other hooks turn off the shiny tint and crown mode for these owners and lengthen the
 * Apex mantle.
 */
package com.obdenix.cyanapex.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.scout.symbiote.client.entity.TendrilFxRenderer;
import com.scout.symbiote.entity.TendrilFxEntity;
import com.scout.symbiote.tracker.SymbioteStrain;
import com.obdenix.cyanapex.client.ApexClientCache;
import com.obdenix.cyanapex.client.BiohazardClientCache;
import com.obdenix.cyanapex.client.JuggernautClientCache;
import com.obdenix.cyanapex.client.KikoClientCache;
import com.obdenix.cyanapex.client.MaeveClientCache;
import com.obdenix.cyanapex.client.NexusClientCache;
import com.obdenix.cyanapex.client.NoctyraClientCache;
import com.obdenix.cyanapex.client.NyctusClientCache;
import com.obdenix.cyanapex.client.PlasmaClientCache;
import com.obdenix.cyanapex.client.RayquazaClientCache;
import com.obdenix.cyanapex.client.ReaperClientCache;
import com.obdenix.cyanapex.client.RookClientCache;
import com.obdenix.cyanapex.client.StrawberryClientCache;
import com.obdenix.cyanapex.client.TenacityClientCache;
import com.obdenix.cyanapex.client.VesperaClientCache;
import com.obdenix.cyanapex.client.VexrenClientCache;
import com.obdenix.cyanapex.client.VeylClientCache;
import com.obdenix.cyanapex.client.ViridianClientCache;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/* Per-owner tendril textures and strand colours for the custom strains. */
@Mixin(value = TendrilFxRenderer.class, remap = false)
public abstract class TendrilFxRendererMixin {
    /**
     * Holds the tendril being rendered on this thread, or null outside a render call; it is per
     * thread, so render calls on different threads never read each other's tendril.
     */
    private static final ThreadLocal<TendrilFxEntity> CYANAPEX$CURRENT = new ThreadLocal<>();

    /**
     * Runs before the upstream render body, so every nested call made during that render (texture,
     * spline, colour) can read the tendril from the ThreadLocal.
     */
    @Inject(method = "render(Lcom/scout/symbiote/entity/TendrilFxEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V", at = @At("HEAD"))
    private void cyanapex$begin(TendrilFxEntity tendril, float yaw, float partialTick,
                                PoseStack pose, MultiBufferSource buffers, int light, CallbackInfo ci) {
        CYANAPEX$CURRENT.set(tendril);
    }

    /**
     * Clears the slot once render returns, so a later strainBaseColor call made outside render
     * sees null and keeps the upstream colour instead of reusing a stale tendril.
     */
    @Inject(method = "render(Lcom/scout/symbiote/entity/TendrilFxEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V", at = @At("RETURN"))
    private void cyanapex$end(TendrilFxEntity tendril, float yaw, float partialTick,
                              PoseStack pose, MultiBufferSource buffers, int light, CallbackInfo ci) {
        // remove drops this thread's entry entirely rather than leaving a null value stored behind
        // it.
        CYANAPEX$CURRENT.remove();
    }

    /**
     * Every texture below sits in the cyanapex namespace under textures/entity, and each one is
     * returned by cyanapex$tendrilTexture for a single owner check.
     */
    private static final ResourceLocation CYANAPEX$TENDRIL =
            new ResourceLocation("cyanapex", "textures/entity/tendril_fx_cyan_apex.png");

    private static final ResourceLocation PLASMA$TENDRIL =
            new ResourceLocation("cyanapex", "textures/entity/tendril_fx_plasma.png");

    private static final ResourceLocation KIKO$TENDRIL =
            new ResourceLocation("cyanapex", "textures/entity/tendril_fx_kiko.png");

    private static final ResourceLocation VIRIDIAN$TENDRIL =
            new ResourceLocation("cyanapex", "textures/entity/tendril_fx_viridian.png");

    private static final ResourceLocation MAEVE$TENDRIL =
            new ResourceLocation("cyanapex", "textures/entity/tendril_fx_maeve.png");

    private static final ResourceLocation VEXREN$TENDRIL =
            new ResourceLocation("cyanapex", "textures/entity/tendril_fx_vexren.png");

    private static final ResourceLocation TENACITY$TENDRIL =
            new ResourceLocation("cyanapex", "textures/entity/tendril_fx_tenacity.png");

    private static final ResourceLocation RAYQUAZA$TENDRIL =
            new ResourceLocation("cyanapex", "textures/entity/tendril_fx_rayquaza.png");

    private static final ResourceLocation REAPER$TENDRIL =
            new ResourceLocation("cyanapex", "textures/entity/tendril_fx_reaper.png");

    private static final ResourceLocation STRAWBERRY$TENDRIL =
            new ResourceLocation("cyanapex", "textures/entity/tendril_fx_strawberry.png");

    private static final ResourceLocation ROOK$TENDRIL =
            new ResourceLocation("cyanapex", "textures/entity/tendril_fx_rook.png");

    private static final ResourceLocation NEXUS$TENDRIL =
            new ResourceLocation("cyanapex", "textures/entity/tendril_fx_nexus.png");

    private static final ResourceLocation JUGGERNAUT$TENDRIL =
            new ResourceLocation("cyanapex", "textures/entity/tendril_fx_juggernaut.png");

    private static final ResourceLocation BIOHAZARD$TENDRIL =
            new ResourceLocation("cyanapex", "textures/entity/tendril_fx_biohazard.png");

    private static final ResourceLocation NOCTYRA$TENDRIL =
            new ResourceLocation("cyanapex", "textures/entity/tendril_fx_noctyra.png");

    private static final ResourceLocation VEYL$TENDRIL =
            new ResourceLocation("cyanapex", "textures/entity/tendril_fx_veyl.png");

    private static final ResourceLocation NYCTUS$TENDRIL =
            new ResourceLocation("cyanapex", "textures/entity/tendril_fx_nyctus.png");

    private static final ResourceLocation VESPERA$TENDRIL =
            new ResourceLocation("cyanapex", "textures/entity/tendril_fx_vespera.png");

    /**
     * Base strand colours, three components each between 0 and 1, one per owner check;
     * cyanapex$tendrilColor hands out a fresh copy on every call, so a caller that writes into the
     * returned array cannot change these shared constants.
     */
    private static final float[] CYANAPEX$COLOR = { 0.18F, 0.88F, 1.00F };
    private static final float[] PLASMA$COLOR = { 0.240F, 0.025F, 0.360F };
    private static final float[] KIKO$COLOR = { 0.980F, 0.980F, 0.980F };
    private static final float[] VIRIDIAN$COLOR = { 0.251F, 0.510F, 0.427F };
    private static final float[] MAEVE$COLOR = { 0.471F, 0.318F, 0.663F };
    private static final float[] VEXREN$COLOR = { 0.520F, 0.055F, 0.100F };
    /**
     * Tenacity, Rayquaza and Vespera share the same full-white base colour; only their texture
     * fields differ.
     */
    private static final float[] TENACITY$COLOR = { 1.000F, 1.000F, 1.000F };
    private static final float[] RAYQUAZA$COLOR = { 1.000F, 1.000F, 1.000F };
    private static final float[] REAPER$COLOR = { 0.880F, 0.035F, 0.055F };
    private static final float[] STRAWBERRY$COLOR = { 0.920F, 0.080F, 0.120F };
    private static final float[] ROOK$COLOR = { 0.820F, 0.035F, 0.065F };
    private static final float[] NEXUS$COLOR = { 0.720F, 0.520F, 0.920F };
    private static final float[] JUGGERNAUT$COLOR = { 0.70196F, 0.000F, 0.01176F };
    private static final float[] BIOHAZARD$COLOR = { 0.224F, 1.000F, 0.078F };
    private static final float[] NOCTYRA$COLOR = { 0.302F, 0.800F, 0.741F };
    private static final float[] VEYL$COLOR = { 0.141F, 0.361F, 1.000F };
    private static final float[] NYCTUS$COLOR = { 0.541F, 0.012F, 0.012F };
    private static final float[] VESPERA$COLOR = { 1.000F, 1.000F, 1.000F };

    /* Swaps in the owner's custom tendril texture; other owners keep the upstream one. */
    @Inject(method = "getTextureLocation(Lcom/scout/symbiote/entity/TendrilFxEntity;)Lnet/minecraft/resources/ResourceLocation;",
            at = @At("HEAD"), cancellable = true)
    private void cyanapex$tendrilTexture(TendrilFxEntity tendril, CallbackInfoReturnable<ResourceLocation> cir) {
        // Checks run in this fixed order and stop at the first match, so an owner in both the
        // Vespera and Kiko caches gets the Vespera texture. Each setReturnValue cancels the
        // upstream method; when no branch matches nothing is set and the upstream texture is used.
        if (cyanapex$isVesperaOwner(tendril)) {
            cir.setReturnValue(VESPERA$TENDRIL);
        } else if (cyanapex$isNyctusOwner(tendril)) {
            cir.setReturnValue(NYCTUS$TENDRIL);
        } else if (cyanapex$isVeylOwner(tendril)) {
            cir.setReturnValue(VEYL$TENDRIL);
        } else if (cyanapex$isNoctyraOwner(tendril)) {
            cir.setReturnValue(NOCTYRA$TENDRIL);
        } else if (cyanapex$isBiohazardOwner(tendril)) {
            cir.setReturnValue(BIOHAZARD$TENDRIL);
        } else if (cyanapex$isJuggernautOwner(tendril)) {
            cir.setReturnValue(JUGGERNAUT$TENDRIL);
        } else if (cyanapex$isNexusOwner(tendril)) {
            cir.setReturnValue(NEXUS$TENDRIL);
        } else if (cyanapex$isRookOwner(tendril)) {
            cir.setReturnValue(ROOK$TENDRIL);
        } else if (cyanapex$isStrawberryOwner(tendril)) {
            cir.setReturnValue(STRAWBERRY$TENDRIL);
        } else if (cyanapex$isReaperOwner(tendril)) {
            cir.setReturnValue(REAPER$TENDRIL);
        } else if (cyanapex$isRayquazaOwner(tendril)) {
            cir.setReturnValue(RAYQUAZA$TENDRIL);
        } else if (cyanapex$isTenacityOwner(tendril)) {
            cir.setReturnValue(TENACITY$TENDRIL);
        } else if (cyanapex$isVexrenOwner(tendril)) {
            cir.setReturnValue(VEXREN$TENDRIL);
        } else if (cyanapex$isViridianOwner(tendril)) {
            cir.setReturnValue(VIRIDIAN$TENDRIL);
        } else if (cyanapex$isApexOwner(tendril)) {
            cir.setReturnValue(CYANAPEX$TENDRIL);
        } else if (cyanapex$isMaeveOwner(tendril)) {
            cir.setReturnValue(MAEVE$TENDRIL);
        } else if (cyanapex$isPlasmaOwner(tendril)) {
            cir.setReturnValue(PLASMA$TENDRIL);
        } else if (cyanapex$isKikoOwner(tendril)) {
            cir.setReturnValue(KIKO$TENDRIL);
        }
    }

    /* Custom owners never get the shiny tint on grab splines. */
    @Redirect(
        method = "renderGrabSpline(Lcom/scout/symbiote/entity/TendrilFxEntity;FLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
        at = @At(value = "INVOKE", target = "Lcom/scout/symbiote/entity/TendrilFxEntity;isShiny()Z"))
    private boolean cyanapex$disableShinyTintForCustom(TendrilFxEntity tendril) {
        // The custom check comes first and && short-circuits, so isShiny is never called for a
        // custom owner and the spline takes its non-shiny path; every other tendril keeps its real
        // isShiny result.
        return !cyanapex$isCustomOwner(tendril) && tendril.isShiny();
    }

    /* Raises the body origin of climbing support tendrils slightly so the
     * grab spline starts higher on the owner's body.
     */
    @Redirect(
        method = "renderGrabSpline(Lcom/scout/symbiote/entity/TendrilFxEntity;FLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;m_20186_()D",
                 ordinal = 0),
        remap = false)
    private double cyanapex$raiseClimbingBodyOrigin(Entity owner) {
        // This redirect receives only the owner entity, so the tendril comes from the ThreadLocal
        // set at the start of render; a null there just means no lift.
        TendrilFxEntity tendril = CYANAPEX$CURRENT.get();
        double y = owner.m_20186_();
        // Only the first m_20186_ call in renderGrabSpline (ordinal 0) is replaced; for a matching
        // tendril a value of 64.0 becomes 64.12, and later calls are untouched.
        return cyanapex$isClimbingSupportTendril(tendril) ? y + 0.12 : y;
    }

    /* Custom owners' tendrils are never rendered as crown tendrils. */
    @Inject(method = "isCrown(Lcom/scout/symbiote/entity/TendrilFxEntity;)Z", at = @At("HEAD"),
            cancellable = true)
    private static void cyanapex$disableCrownForCustom(TendrilFxEntity tendril,
            CallbackInfoReturnable<Boolean> cir) {
        // No value is set for other owners, so upstream isCrown still decides for them.
        if (cyanapex$isCustomOwner(tendril)) cir.setReturnValue(false);
    }

    /* For Apex owners, keeps the direction from the interpolated torso point to the
     * mantle endpoint and scales its length by 1.35.
     */
    @Inject(method = "crownRestPos(Lcom/scout/symbiote/entity/TendrilFxEntity;Lnet/minecraft/world/entity/Entity;F)Lnet/minecraft/world/phys/Vec3;",
            at = @At("RETURN"), cancellable = true)
    private static void cyanapex$lengthenFaesaralMantle(TendrilFxEntity tendril, Entity owner,
            float partialTick, CallbackInfoReturnable<Vec3> cir) {
        // Runs at RETURN so the upstream tip is already computed; a null tendril, a null owner or
        // a non-Apex owner leaves that result unchanged.
        if (tendril == null || owner == null || !cyanapex$isApexOwner(tendril)) return;
        Vec3 tip = cir.getReturnValue();
        // A null upstream tip has no offset to scale, so it is passed through as is.
        if (tip == null) return;
        // Each axis blends a field (f_19790_, f_19791_, f_19792_) with its matching accessor by
        // partialTick; field 10, accessor 12 and partialTick 0.25 give 10 + 2 × 0.25 = 10.5.
        double ox = owner.f_19790_ + (owner.m_20185_() - owner.f_19790_) * partialTick;
        // The vertical axis is also lifted by 0.56 times m_20206_(), so a value of 1.8 adds 1.008.
        double oy = owner.f_19791_ + (owner.m_20186_() - owner.f_19791_) * partialTick
                + owner.m_20206_() * 0.56;
        double oz = owner.f_19792_ + (owner.m_20189_() - owner.f_19792_) * partialTick;
        Vec3 torso = new Vec3(ox, oy, oz);
        // Worked example: torso (0, 1, 0) and upstream tip (0, 3, 0) give an offset of (0, 2, 0),
        // which scales to (0, 2.7, 0), so the returned tip is (0, 3.7, 0): the same direction, 35%
        // farther from the torso.
        Vec3 delta = tip.m_82546_(torso);
        cir.setReturnValue(torso.m_82549_(delta.m_82490_(1.35D)));
    }

    /**
     * strainBaseColor is static and gets only the strain, so the owner is taken from the
     * ThreadLocal instead; outside a render call that is null and the upstream colour is kept.
     */
    @Inject(method = "strainBaseColor(Lcom/scout/symbiote/tracker/SymbioteStrain;)[F", at = @At("HEAD"), cancellable = true)
    private static void cyanapex$tendrilColor(SymbioteStrain strain, CallbackInfoReturnable<float[]> cir) {
        TendrilFxEntity tendril = CYANAPEX$CURRENT.get();
        if (tendril == null) return;

        // Uses the same order as the texture hook, so an owner listed in several caches resolves
        // to the same entry for both its texture and its colour; with no match nothing is set and
        // upstream picks the colour from the strain.
        if (cyanapex$isVesperaOwner(tendril)) {
            cir.setReturnValue(new float[] { VESPERA$COLOR[0], VESPERA$COLOR[1], VESPERA$COLOR[2] });
        } else if (cyanapex$isNyctusOwner(tendril)) {
            cir.setReturnValue(new float[] { NYCTUS$COLOR[0], NYCTUS$COLOR[1], NYCTUS$COLOR[2] });
        } else if (cyanapex$isVeylOwner(tendril)) {
            cir.setReturnValue(new float[] { VEYL$COLOR[0], VEYL$COLOR[1], VEYL$COLOR[2] });
        } else if (cyanapex$isNoctyraOwner(tendril)) {
            cir.setReturnValue(new float[] { NOCTYRA$COLOR[0], NOCTYRA$COLOR[1], NOCTYRA$COLOR[2] });
        } else if (cyanapex$isBiohazardOwner(tendril)) {
            cir.setReturnValue(new float[] { BIOHAZARD$COLOR[0], BIOHAZARD$COLOR[1], BIOHAZARD$COLOR[2] });
        } else if (cyanapex$isJuggernautOwner(tendril)) {
            cir.setReturnValue(new float[] { JUGGERNAUT$COLOR[0], JUGGERNAUT$COLOR[1], JUGGERNAUT$COLOR[2] });
        } else if (cyanapex$isNexusOwner(tendril)) {
            cir.setReturnValue(new float[] { NEXUS$COLOR[0], NEXUS$COLOR[1], NEXUS$COLOR[2] });
        } else if (cyanapex$isRookOwner(tendril)) {
            cir.setReturnValue(new float[] { ROOK$COLOR[0], ROOK$COLOR[1], ROOK$COLOR[2] });
        } else if (cyanapex$isStrawberryOwner(tendril)) {
            cir.setReturnValue(new float[] { STRAWBERRY$COLOR[0], STRAWBERRY$COLOR[1], STRAWBERRY$COLOR[2] });
        } else if (cyanapex$isReaperOwner(tendril)) {
            cir.setReturnValue(new float[] { REAPER$COLOR[0], REAPER$COLOR[1], REAPER$COLOR[2] });
        } else if (cyanapex$isRayquazaOwner(tendril)) {
            cir.setReturnValue(new float[] { RAYQUAZA$COLOR[0], RAYQUAZA$COLOR[1], RAYQUAZA$COLOR[2] });
        } else if (cyanapex$isTenacityOwner(tendril)) {
            cir.setReturnValue(new float[] { TENACITY$COLOR[0], TENACITY$COLOR[1], TENACITY$COLOR[2] });
        } else if (cyanapex$isVexrenOwner(tendril)) {
            cir.setReturnValue(new float[] { VEXREN$COLOR[0], VEXREN$COLOR[1], VEXREN$COLOR[2] });
        } else if (cyanapex$isViridianOwner(tendril)) {
            cir.setReturnValue(new float[] { VIRIDIAN$COLOR[0], VIRIDIAN$COLOR[1], VIRIDIAN$COLOR[2] });
        } else if (cyanapex$isApexOwner(tendril)) {
            cir.setReturnValue(new float[] { CYANAPEX$COLOR[0], CYANAPEX$COLOR[1], CYANAPEX$COLOR[2] });
        } else if (cyanapex$isMaeveOwner(tendril)) {
            cir.setReturnValue(new float[] { MAEVE$COLOR[0], MAEVE$COLOR[1], MAEVE$COLOR[2] });
        } else if (cyanapex$isPlasmaOwner(tendril)) {
            cir.setReturnValue(new float[] { PLASMA$COLOR[0], PLASMA$COLOR[1], PLASMA$COLOR[2] });
        } else if (cyanapex$isKikoOwner(tendril)) {
            cir.setReturnValue(new float[] { KIKO$COLOR[0], KIKO$COLOR[1], KIKO$COLOR[2] });
        }
    }

    /**
     * A tendril counts only when all eight properties match at once; a null tendril, as when the
     * ThreadLocal is empty, never counts.
     */
    private static boolean cyanapex$isClimbingSupportTendril(TendrilFxEntity tendril) {
        if (tendril == null) return false;
        // Girth is compared within 0.001 rather than with ==, so float rounding cannot break the
        // match: 1.2504 passes and 1.252 fails. Lifetime is a lower bound, so any value of 1000 or
        // more counts.
        return tendril.getMode() == 1 && tendril.getTargetId() == 0
                && !tendril.usesBackOrigin() && tendril.getArmKind() == 0
                && tendril.getReachTicksOverride() == 6 && !tendril.isThick()
                && Math.abs(tendril.getGirth() - 1.25F) < 0.001F
                && tendril.getLifetime() >= 1000;
    }

    /**
     * True when any of the eighteen owner checks matches; || stops at the first true, so the order
     * here only changes how many caches are queried, not the result. Unlike the texture and colour
     * chains, this check needs no priority because it only asks whether some cache matched.
     */
    private static boolean cyanapex$isCustomOwner(TendrilFxEntity tendril) {
        return cyanapex$isApexOwner(tendril) || cyanapex$isPlasmaOwner(tendril)
                || cyanapex$isKikoOwner(tendril) || cyanapex$isViridianOwner(tendril)
                || cyanapex$isMaeveOwner(tendril) || cyanapex$isVexrenOwner(tendril)
                || cyanapex$isTenacityOwner(tendril) || cyanapex$isRayquazaOwner(tendril)
                || cyanapex$isReaperOwner(tendril) || cyanapex$isStrawberryOwner(tendril)
                || cyanapex$isRookOwner(tendril) || cyanapex$isNexusOwner(tendril)
                || cyanapex$isJuggernautOwner(tendril) || cyanapex$isBiohazardOwner(tendril)
                || cyanapex$isNoctyraOwner(tendril) || cyanapex$isVeylOwner(tendril)
                || cyanapex$isNyctusOwner(tendril) || cyanapex$isVesperaOwner(tendril);
    }

    /**
     * Every owner check below has this shape: no owner gives false, otherwise the owner's
     * m_20148_() value is looked up in one strain cache. Nothing is stored here, so each call
     * reads getOwner and the cache afresh.
     */
    private static boolean cyanapex$isApexOwner(TendrilFxEntity tendril) {
        Entity owner = tendril.getOwner();
        return owner != null && ApexClientCache.isApex(owner.m_20148_());
    }

    private static boolean cyanapex$isPlasmaOwner(TendrilFxEntity tendril) {
        Entity owner = tendril.getOwner();
        return owner != null && PlasmaClientCache.isPlasma(owner.m_20148_());
    }

    private static boolean cyanapex$isViridianOwner(TendrilFxEntity tendril) {
        Entity owner = tendril.getOwner();
        return owner != null && ViridianClientCache.isViridian(owner.m_20148_());
    }

    private static boolean cyanapex$isMaeveOwner(TendrilFxEntity tendril) {
        Entity owner = tendril.getOwner();
        return owner != null && MaeveClientCache.isMaeve(owner.m_20148_());
    }

    private static boolean cyanapex$isKikoOwner(TendrilFxEntity tendril) {
        Entity owner = tendril.getOwner();
        return owner != null && KikoClientCache.isKiko(owner.m_20148_());
    }

    private static boolean cyanapex$isVexrenOwner(TendrilFxEntity tendril) {
        Entity owner = tendril.getOwner();
        return owner != null && VexrenClientCache.isVexren(owner.m_20148_());
    }

    private static boolean cyanapex$isTenacityOwner(TendrilFxEntity tendril) {
        Entity owner = tendril.getOwner();
        return owner != null && TenacityClientCache.isTenacity(owner.m_20148_());
    }

    private static boolean cyanapex$isRayquazaOwner(TendrilFxEntity tendril) {
        Entity owner = tendril.getOwner();
        return owner != null && RayquazaClientCache.isRayquaza(owner.m_20148_());
    }

    private static boolean cyanapex$isReaperOwner(TendrilFxEntity tendril) {
        Entity owner = tendril.getOwner();
        return owner != null && ReaperClientCache.isReaper(owner.m_20148_());
    }

    private static boolean cyanapex$isStrawberryOwner(TendrilFxEntity tendril) {
        Entity owner = tendril.getOwner();
        return owner != null && StrawberryClientCache.isStrawberry(owner.m_20148_());
    }

    private static boolean cyanapex$isNexusOwner(TendrilFxEntity tendril) {
        Entity owner = tendril.getOwner();
        return owner != null && NexusClientCache.isNexus(owner.m_20148_());
    }

    private static boolean cyanapex$isRookOwner(TendrilFxEntity tendril) {
        Entity owner = tendril.getOwner();
        return owner != null && RookClientCache.isRook(owner.m_20148_());
    }

    private static boolean cyanapex$isJuggernautOwner(TendrilFxEntity tendril) {
        Entity owner = tendril.getOwner();
        return owner != null && JuggernautClientCache.isJuggernaut(owner.m_20148_());
    }

    private static boolean cyanapex$isBiohazardOwner(TendrilFxEntity tendril) {
        Entity owner = tendril.getOwner();
        return owner != null && BiohazardClientCache.isBiohazard(owner.m_20148_());
    }

    private static boolean cyanapex$isNoctyraOwner(TendrilFxEntity tendril) {
        Entity owner = tendril.getOwner();
        return owner != null && NoctyraClientCache.isNoctyra(owner.m_20148_());
    }

    private static boolean cyanapex$isVeylOwner(TendrilFxEntity tendril) {
        Entity owner = tendril.getOwner();
        return owner != null && VeylClientCache.isVeyl(owner.m_20148_());
    }

    private static boolean cyanapex$isNyctusOwner(TendrilFxEntity tendril) {
        Entity owner = tendril.getOwner();
        return owner != null && NyctusClientCache.isNyctus(owner.m_20148_());
    }

    private static boolean cyanapex$isVesperaOwner(TendrilFxEntity tendril) {
        Entity owner = tendril.getOwner();
        // Vespera is the last check in isCustomOwner but the first in the texture and colour
        // chains.
        return owner != null && VesperaClientCache.isVespera(owner.m_20148_());
    }

}
