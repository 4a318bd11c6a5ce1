/*
 * Recolors and retextures the living-armor tendril effects when ApexRenderContext reports one of
 * this addon's skins as current. Two HEAD injections on baseColor and accentColor return a
 * replacement RGB triple for specific skin-and-strain pairs and otherwise let the original method
 * run. Two redirects inside render swap each read of TEX_PREDATOR or TEX_GUARDIAN for an addon
 * texture. Every handler reads ApexRenderContext, so that state must be set before render or the
 * colour lookups run. The chains test skins in a fixed order, so if several isCurrent flags were
 * true at once, the earliest branch wins.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.client.armor.LivingArmorTendrils;
import com.scout.symbiote.tracker.SymbioteStrain;
import com.obdenix.cyanapex.client.ApexRenderContext;

import net.minecraft.resources.ResourceLocation;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * remap = false makes Mixin match the target's member names exactly as written here, with no
 * refmap translation.
 */
@Mixin(value = LivingArmorTendrils.class, remap = false)
public abstract class LivingArmorTendrilsMixin {
	/**
	 * Shadowed so the predator redirect can fall back to the original texture when no addon skin
	 * is current.
	 */
	@Shadow
	@Final
	private static ResourceLocation TEX_PREDATOR;

	/**
	 * Shadowed for the same fallback in the guardian redirect.
	 */
	@Shadow
	@Final
	private static ResourceLocation TEX_GUARDIAN;

	/**
	 * Addon textures, resolved from assets/cyanapex/textures/entity/. Thirteen of these constants
	 * are returned only by the TEX_PREDATOR redirect. Vespera, Noctyra, Rayquaza, Nexus and Kiko
	 * are returned only by the TEX_GUARDIAN redirect.
	 */
	private static final ResourceLocation CYANAPEX$TEX = new ResourceLocation(
		"cyanapex",
		"textures/entity/tendril_fx_cyan_apex.png"
	);

	private static final ResourceLocation PLASMA$TEX = new ResourceLocation(
		"cyanapex",
		"textures/entity/tendril_fx_plasma.png"
	);

	private static final ResourceLocation KIKO$TEX = new ResourceLocation(
		"cyanapex",
		"textures/entity/tendril_fx_kiko.png"
	);

	private static final ResourceLocation VIRIDIAN$TEX = new ResourceLocation(
		"cyanapex",
		"textures/entity/tendril_fx_viridian.png"
	);

	private static final ResourceLocation MAEVE$TEX = new ResourceLocation(
		"cyanapex",
		"textures/entity/tendril_fx_maeve.png"
	);

	private static final ResourceLocation VEXREN$TEX = new ResourceLocation(
		"cyanapex",
		"textures/entity/tendril_fx_vexren.png"
	);

	private static final ResourceLocation TENACITY$TEX = new ResourceLocation(
		"cyanapex",
		"textures/entity/tendril_fx_tenacity.png"
	);

	private static final ResourceLocation RAYQUAZA$TEX = new ResourceLocation(
		"cyanapex",
		"textures/entity/tendril_fx_rayquaza.png"
	);

	private static final ResourceLocation REAPER$TEX = new ResourceLocation(
		"cyanapex",
		"textures/entity/tendril_fx_reaper.png"
	);

	private static final ResourceLocation STRAWBERRY$TEX = new ResourceLocation(
		"cyanapex",
		"textures/entity/tendril_fx_strawberry.png"
	);

	private static final ResourceLocation ROOK$TEX = new ResourceLocation(
		"cyanapex",
		"textures/entity/tendril_fx_rook.png"
	);

	private static final ResourceLocation NEXUS$TEX = new ResourceLocation(
		"cyanapex",
		"textures/entity/tendril_fx_nexus.png"
	);

	private static final ResourceLocation JUGGERNAUT$TEX = new ResourceLocation(
		"cyanapex",
		"textures/entity/tendril_fx_juggernaut.png"
	);

	private static final ResourceLocation BIOHAZARD$TEX = new ResourceLocation(
		"cyanapex",
		"textures/entity/tendril_fx_biohazard.png"
	);

	private static final ResourceLocation NOCTYRA$TEX = new ResourceLocation(
		"cyanapex",
		"textures/entity/tendril_fx_noctyra.png"
	);

	private static final ResourceLocation VEYL$TEX = new ResourceLocation(
		"cyanapex",
		"textures/entity/tendril_fx_veyl.png"
	);

	private static final ResourceLocation NYCTUS$TEX = new ResourceLocation(
		"cyanapex",
		"textures/entity/tendril_fx_nyctus.png"
	);

	private static final ResourceLocation VESPERA$TEX = new ResourceLocation(
		"cyanapex",
		"textures/entity/tendril_fx_vespera.png"
	);

	/**
	 * Cancellable HEAD inject: setReturnValue ends baseColor with the given array, and leaving it
	 * unset lets the original body run. A branch matches only when both the skin flag and the
	 * strain agree. For example, Apex with PREDATOR yields {0.08, 0.48, 0.68}, while Apex with
	 * GUARDIAN falls through to the original colour. Each component written here lies between 0
	 * and 1, and a new array is built per call.
	 */
	@Inject(method = "baseColor(Lcom/scout/symbiote/tracker/SymbioteStrain;)[F", at = @At("HEAD"),
		cancellable = true)
	private static void cyanapex$passiveBase(
		SymbioteStrain strain,
		CallbackInfoReturnable<float[]> cir
	) {
		// Several skins share the PREDATOR strain (Nyctus, Biohazard, Juggernaut and others), so
		// only the skin flag separates them, and order decides if flags overlap.
		if (ApexRenderContext.isCurrentVespera() && strain == SymbioteStrain.GUARDIAN) {
			cir.setReturnValue(new float[]{0.940F, 0.940F, 0.940F});
		} else if (ApexRenderContext.isCurrentNyctus() && strain == SymbioteStrain.PREDATOR) {
			cir.setReturnValue(new float[]{0.008F, 0.008F, 0.008F});
		} else if (ApexRenderContext.isCurrentVeyl() && strain == SymbioteStrain.ROYAL) {
			cir.setReturnValue(new float[]{0.008F, 0.010F, 0.018F});
		} else if (ApexRenderContext.isCurrentNoctyra() && strain == SymbioteStrain.SHADOW) {
			cir.setReturnValue(new float[]{0.137F, 0.086F, 0.318F});
		} else if (ApexRenderContext.isCurrentBiohazard() && strain == SymbioteStrain.PREDATOR) {
			cir.setReturnValue(new float[]{0.012F, 0.026F, 0.010F});
		} else if (ApexRenderContext.isCurrentJuggernaut() && strain == SymbioteStrain.PREDATOR) {
			cir.setReturnValue(new float[]{0.018F, 0.008F, 0.010F});
		} else if (ApexRenderContext.isCurrentNexus() && strain == SymbioteStrain.GUARDIAN) {
			cir.setReturnValue(new float[]{0.120F, 0.035F, 0.220F});
		} else if (ApexRenderContext.isCurrentRook() && strain == SymbioteStrain.PREDATOR) {
			cir.setReturnValue(new float[]{0.045F, 0.010F, 0.014F});
		} else if (ApexRenderContext.isCurrentStrawberry() && strain == SymbioteStrain.PREDATOR) {
			cir.setReturnValue(new float[]{0.82F, 0.035F, 0.055F});
		} else if (ApexRenderContext.isCurrentReaper() && strain == SymbioteStrain.PREDATOR) {
			cir.setReturnValue(new float[]{0.018F, 0.012F, 0.014F});
		} else if (ApexRenderContext.isCurrentRayquaza() && strain == SymbioteStrain.SHADOW) {
			cir.setReturnValue(new float[]{0.550F, 0.060F, 0.030F});
		} else if (ApexRenderContext.isCurrentTenacity() && strain == SymbioteStrain.PREDATOR) {
			cir.setReturnValue(new float[]{0.035F, 0.020F, 0.022F});
		} else if (ApexRenderContext.isCurrentVexren() && strain == SymbioteStrain.PREDATOR) {
			cir.setReturnValue(new float[]{0.100F, 0.100F, 0.115F});
		} else if (ApexRenderContext.isCurrentViridian() && strain == SymbioteStrain.PREDATOR) {
			cir.setReturnValue(new float[]{0.025F, 0.035F, 0.032F});
		} else if (ApexRenderContext.isCurrentApex() && strain == SymbioteStrain.PREDATOR) {
			cir.setReturnValue(new float[]{0.08F, 0.48F, 0.68F});
		} else if (ApexRenderContext.isCurrentMaeve() && strain == SymbioteStrain.ROYAL) {
			cir.setReturnValue(new float[]{0.025F, 0.015F, 0.035F});
		} else if (ApexRenderContext.isCurrentPlasma() && strain == SymbioteStrain.ROYAL) {
			cir.setReturnValue(new float[]{0.12F, 0.015F, 0.20F});
		} else if (ApexRenderContext.isCurrentKiko() && strain == SymbioteStrain.GUARDIAN) {
			// No trailing else: any skin and strain pair not listed above keeps the original
			// baseColor result.
			cir.setReturnValue(new float[]{0.92F, 0.92F, 0.92F});
		}
	}

	/**
	 * Same structure as the base-colour hook, with the same skin and strain pairs in the same
	 * order. Both chains must be kept in step, or a skin would get an addon base colour with the
	 * original accent, or the reverse.
	 */
	@Inject(method = "accentColor(Lcom/scout/symbiote/tracker/SymbioteStrain;)[F", at = @At("HEAD"),
		cancellable = true)
	private static void cyanapex$passiveAccent(
		SymbioteStrain strain,
		CallbackInfoReturnable<float[]> cir
	) {
		if (ApexRenderContext.isCurrentVespera() && strain == SymbioteStrain.GUARDIAN) {
			cir.setReturnValue(new float[]{1.000F, 1.000F, 1.000F});
		} else if (ApexRenderContext.isCurrentNyctus() && strain == SymbioteStrain.PREDATOR) {
			cir.setReturnValue(new float[]{0.541F, 0.012F, 0.012F});
		} else if (ApexRenderContext.isCurrentVeyl() && strain == SymbioteStrain.ROYAL) {
			cir.setReturnValue(new float[]{0.141F, 0.361F, 1.000F});
		} else if (ApexRenderContext.isCurrentNoctyra() && strain == SymbioteStrain.SHADOW) {
			cir.setReturnValue(new float[]{0.302F, 0.800F, 0.741F});
		} else if (ApexRenderContext.isCurrentBiohazard() && strain == SymbioteStrain.PREDATOR) {
			cir.setReturnValue(new float[]{0.224F, 1.000F, 0.078F});
		} else if (ApexRenderContext.isCurrentJuggernaut() && strain == SymbioteStrain.PREDATOR) {
			cir.setReturnValue(new float[]{0.702F, 0.000F, 0.012F});
		} else if (ApexRenderContext.isCurrentNexus() && strain == SymbioteStrain.GUARDIAN) {
			cir.setReturnValue(new float[]{0.720F, 0.520F, 0.920F});
		} else if (ApexRenderContext.isCurrentRook() && strain == SymbioteStrain.PREDATOR) {
			cir.setReturnValue(new float[]{0.820F, 0.035F, 0.065F});
		} else if (ApexRenderContext.isCurrentStrawberry() && strain == SymbioteStrain.PREDATOR) {
			cir.setReturnValue(new float[]{0.95F, 0.16F, 0.20F});
		} else if (ApexRenderContext.isCurrentReaper() && strain == SymbioteStrain.PREDATOR) {
			cir.setReturnValue(new float[]{0.88F, 0.035F, 0.055F});
		} else if (ApexRenderContext.isCurrentRayquaza() && strain == SymbioteStrain.SHADOW) {
			cir.setReturnValue(new float[]{0.830F, 0.690F, 0.220F});
		} else if (ApexRenderContext.isCurrentTenacity() && strain == SymbioteStrain.PREDATOR) {
			cir.setReturnValue(new float[]{0.820F, 0.055F, 0.075F});
		} else if (ApexRenderContext.isCurrentVexren() && strain == SymbioteStrain.PREDATOR) {
			cir.setReturnValue(new float[]{0.520F, 0.055F, 0.100F});
		} else if (ApexRenderContext.isCurrentViridian() && strain == SymbioteStrain.PREDATOR) {
			cir.setReturnValue(new float[]{0.251F, 0.510F, 0.427F});
		} else if (ApexRenderContext.isCurrentApex() && strain == SymbioteStrain.PREDATOR) {
			// Apex accent {0.20, 0.92, 1.00} is the brighter partner of its base {0.08, 0.48,
			// 0.68}; each pair in the two chains works as a dark base and a lighter accent.
			cir.setReturnValue(new float[]{0.20F, 0.92F, 1.00F});
		} else if (ApexRenderContext.isCurrentMaeve() && strain == SymbioteStrain.ROYAL) {
			cir.setReturnValue(new float[]{0.471F, 0.318F, 0.663F});
		} else if (ApexRenderContext.isCurrentPlasma() && strain == SymbioteStrain.ROYAL) {
			cir.setReturnValue(new float[]{0.42F, 0.06F, 0.62F});
		} else if (ApexRenderContext.isCurrentKiko() && strain == SymbioteStrain.GUARDIAN) {
			cir.setReturnValue(new float[]{1.00F, 1.00F, 1.00F});
		}
	}

	/**
	 * Redirects every GETSTATIC of TEX_PREDATOR inside render, because no ordinal is given. The
	 * handler takes no arguments because the field is static. It sees no strain, so the chosen
	 * texture depends only on the current skin, unlike the colour hooks.
	 */
	@Redirect(
		method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;" +
			"Lnet/minecraft/client/renderer/MultiBufferSource;" +
			"ILnet/minecraft/client/model/geom/ModelPart;" +
			"Lnet/minecraft/client/model/geom/ModelPart;" +
			"Lnet/minecraft/client/model/geom/ModelPart;" +
			"Lcom/scout/symbiote/tracker/SymbioteStrain;FF)V",
		at = @At(
			value = "FIELD",
			target = "Lcom/scout/symbiote/client/armor/LivingArmorTendrils;TEX_PREDATOR:" +
				"Lnet/minecraft/resources/ResourceLocation;",
			opcode = Opcodes.GETSTATIC
		)
	)
	private static ResourceLocation cyanapex$passiveTexture() {
		// Checked in order; the first true flag picks the texture.
		if (ApexRenderContext.isCurrentNyctus()) {
			return NYCTUS$TEX;
		} else if (ApexRenderContext.isCurrentVeyl()) {
			return VEYL$TEX;
		} else if (ApexRenderContext.isCurrentBiohazard()) {
			return BIOHAZARD$TEX;
		} else if (ApexRenderContext.isCurrentJuggernaut()) {
			return JUGGERNAUT$TEX;
		} else if (ApexRenderContext.isCurrentRook()) {
			return ROOK$TEX;
		} else if (ApexRenderContext.isCurrentStrawberry()) {
			return STRAWBERRY$TEX;
		} else if (ApexRenderContext.isCurrentReaper()) {
			return REAPER$TEX;
		} else if (ApexRenderContext.isCurrentTenacity()) {
			return TENACITY$TEX;
		} else if (ApexRenderContext.isCurrentVexren()) {
			return VEXREN$TEX;
		} else if (ApexRenderContext.isCurrentViridian()) {
			return VIRIDIAN$TEX;
		} else if (ApexRenderContext.isCurrentApex()) {
			return CYANAPEX$TEX;
		} else if (ApexRenderContext.isCurrentMaeve()) {
			return MAEVE$TEX;
		} else if (ApexRenderContext.isCurrentPlasma()) {
			return PLASMA$TEX;
		}
		// No addon skin is current, so render gets the field value it would have read unchanged.
		return TEX_PREDATOR;
	}

	/**
	 * Same redirect pattern for each read of TEX_GUARDIAN in render, covering the five
	 * guardian-side skins.
	 */
	@Redirect(
		method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;" +
			"Lnet/minecraft/client/renderer/MultiBufferSource;" +
			"ILnet/minecraft/client/model/geom/ModelPart;" +
			"Lnet/minecraft/client/model/geom/ModelPart;" +
			"Lnet/minecraft/client/model/geom/ModelPart;" +
			"Lcom/scout/symbiote/tracker/SymbioteStrain;FF)V",
		at = @At(
			value = "FIELD",
			target = "Lcom/scout/symbiote/client/armor/LivingArmorTendrils;TEX_GUARDIAN:" +
				"Lnet/minecraft/resources/ResourceLocation;",
			opcode = Opcodes.GETSTATIC
		)
	)
	private static ResourceLocation cyanapex$guardianPassiveTexture() {
		if (ApexRenderContext.isCurrentVespera()) {
			return VESPERA$TEX;
		} else if (ApexRenderContext.isCurrentNoctyra()) {
			return NOCTYRA$TEX;
		} else if (ApexRenderContext.isCurrentRayquaza()) {
			return RAYQUAZA$TEX;
		} else if (ApexRenderContext.isCurrentNexus()) {
			return NEXUS$TEX;
		} else if (ApexRenderContext.isCurrentKiko()) {
			return KIKO$TEX;
		}
		// Falls back to the original guardian texture when none of the five skins is current.
		return TEX_GUARDIAN;
	}
}
