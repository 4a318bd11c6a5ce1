/*
 * Re-skins the symbiote HUD and status screen per strain slot by reading another mod's private
 * static texture and color arrays through reflection and overwriting their entries in place.
 * ensureInit fetches those arrays once and snapshots the original entries of four slots. tick then
 * restores all four snapshots and overlays at most one custom theme, picked by the first
 * local-player check that matches; restoreDefaults only restores. Until initialization succeeds
 * every public call does nothing, and a failed attempt is logged and tried again on the next call.
 */
package com.obdenix.cyanapex.client;

import com.scout.symbiote.client.SymbioteHudOverlay;
import com.scout.symbiote.client.SymbioteStatusScreen;
import com.scout.symbiote.tracker.SymbioteStrain;
import com.obdenix.cyanapex.CyanApexAddon;

import java.lang.reflect.Field;

import net.minecraft.resources.ResourceLocation;

public final class ApexThemePatcher {
    /**
     * Strain ordinals serve as indices into every reflected array, so slot positions follow the
     * declaration order of SymbioteStrain.
     */
    private static final int PREDATOR = SymbioteStrain.PREDATOR.ordinal();
    private static final int ROYAL = SymbioteStrain.ROYAL.ordinal();
    private static final int GUARDIAN = SymbioteStrain.GUARDIAN.ordinal();
    private static final int SHADOW = SymbioteStrain.SHADOW.ordinal();
    /**
     * Each theme names its textures by suffix under the cyanapex textures/gui folder, e.g. plasma
     * gives hunger_bar_frame_plasma.png and bond_stage_0_plasma.png to bond_stage_3_plasma.png,
     * plus an int written as given into the status color slot.
     */
    private static final Theme APEX = theme("cyan_apex", 0x34E8FF);
    private static final Theme PLASMA = theme("plasma", 0x5A167A);
    private static final Theme KIKO = theme("kiko", 0xB76E79);
    private static final Theme VIRIDIAN = theme("viridian", 0x40826D);
    private static final Theme MAEVE = theme("maeve", 0x7851A9);
    private static final Theme VEXREN = theme("vexren", 0x8B1525);
    private static final Theme TENACITY = theme("tenacity", 0xC62832);
    private static final Theme RAYQUAZA = theme("rayquaza", 0xD4AF37);
    private static final Theme REAPER = theme("reaper", 0xB3131B);
    private static final Theme STRAWBERRY = theme("strawberry", 0xE32636);
    private static final Theme ROOK = theme("rook", 0xB30E1E);
    private static final Theme NEXUS = theme("nexus", 0xA77BD8);
    private static final Theme JUGGERNAUT = theme("juggernaut", 0xB30003);
    private static final Theme BIOHAZARD = theme("biohazard", 0x39FF14);
    private static final Theme NOCTYRA = theme("noctyra", 0x4DCCBD);
    private static final Theme VEYL = theme("veyl", 0x245CFF);
    private static final Theme NYCTUS = theme("nyctus", 0x8A0303);
    private static final Theme VESPERA = theme("vespera", 0xFFFFFF);

    /**
     * Set only after every field read and all four snapshots succeed, and tick and restoreDefaults
     * check it before calling apply.
     */
    private static boolean initialized;
    /**
     * These hold the same array objects that SymbioteHudOverlay owns, not copies, so each write
     * through them changes that class's own arrays.
     */
    private static ResourceLocation[] hungerFrameS, hungerFillS, pipNodeS, shankFullS, shankHalfS;
    private static ResourceLocation[][] bondStageS;
    private static int[] statusColors;
    /**
     * Snapshots of each slot taken before this class writes anything; applying them undoes any
     * custom theme.
     */
    private static Theme originalPredator, originalRoyal, originalGuardian, originalShadow;

    private ApexThemePatcher() {}

    public static void tick() {
        ensureInit();
        if (!initialized) return;
        // Restoring first matters: without it, a theme applied on an earlier tick would stay when
        // the local player stops matching or moves to a theme in another slot.
        apply(PREDATOR, originalPredator);
        apply(ROYAL, originalRoyal);
        apply(GUARDIAN, originalGuardian);
        apply(SHADOW, originalShadow);
        // The first matching check wins, so only one custom theme is applied per tick; several
        // themes share the PREDATOR slot and each one simply overwrites its restored entries.
        if (ApexClientUtil.isLocalVespera()) apply(GUARDIAN, VESPERA);
        else if (ApexClientUtil.isLocalNyctus()) apply(PREDATOR, NYCTUS);
        else if (ApexClientUtil.isLocalVeyl()) apply(ROYAL, VEYL);
        else if (ApexClientUtil.isLocalNoctyra()) apply(SHADOW, NOCTYRA);
        else if (ApexClientUtil.isLocalBiohazard()) apply(PREDATOR, BIOHAZARD);
        else if (ApexClientUtil.isLocalJuggernaut()) apply(PREDATOR, JUGGERNAUT);
        else if (ApexClientUtil.isLocalNexus()) apply(GUARDIAN, NEXUS);
        else if (ApexClientUtil.isLocalRook()) apply(PREDATOR, ROOK);
        else if (ApexClientUtil.isLocalStrawberry()) apply(PREDATOR, STRAWBERRY);
        else if (ApexClientUtil.isLocalReaper()) apply(PREDATOR, REAPER);
        else if (ApexClientUtil.isLocalRayquaza()) apply(SHADOW, RAYQUAZA);
        else if (ApexClientUtil.isLocalTenacity()) apply(PREDATOR, TENACITY);
        else if (ApexClientUtil.isLocalVexren()) apply(PREDATOR, VEXREN);
        else if (ApexClientUtil.isLocalViridian()) apply(PREDATOR, VIRIDIAN);
        else if (ApexClientUtil.isLocalApex()) apply(PREDATOR, APEX);
        else if (ApexClientUtil.isLocalMaeve()) apply(ROYAL, MAEVE);
        else if (ApexClientUtil.isLocalPlasma()) apply(ROYAL, PLASMA);
        else if (ApexClientUtil.isLocalKiko()) apply(GUARDIAN, KIKO);
    }

    public static void restoreDefaults() {
        ensureInit();
        if (!initialized) return;
        apply(PREDATOR, originalPredator);
        apply(ROYAL, originalRoyal);
        apply(GUARDIAN, originalGuardian);
        apply(SHADOW, originalShadow);
    }

    private static void ensureInit() {
        if (initialized) return;
        try {
            // Each name must match a private static declared in the symbiote class, or
            // getDeclaredField throws NoSuchFieldException and the catch below runs.
            hungerFrameS = (ResourceLocation[]) getStaticField(SymbioteHudOverlay.class, "TEX_HUNGER_FRAME_S");
            hungerFillS = (ResourceLocation[]) getStaticField(SymbioteHudOverlay.class, "TEX_HUNGER_FILL_S");
            pipNodeS = (ResourceLocation[]) getStaticField(SymbioteHudOverlay.class, "TEX_PIP_NODE_S");
            shankFullS = (ResourceLocation[]) getStaticField(SymbioteHudOverlay.class, "TEX_SHANK_FULL_S");
            shankHalfS = (ResourceLocation[]) getStaticField(SymbioteHudOverlay.class, "TEX_SHANK_HALF_S");
            bondStageS = (ResourceLocation[][]) getStaticField(SymbioteHudOverlay.class, "TEX_BOND_STAGE_S");
            statusColors = (int[]) getStaticField(SymbioteStatusScreen.class, "STRAIN_COLORS");
            // Capturing here, after the arrays are fetched and before initialized is set, means
            // the snapshots hold the entries as they were before this class first wrote to them.
            originalPredator = capture(PREDATOR);
            originalRoyal = capture(ROYAL);
            originalGuardian = capture(GUARDIAN);
            originalShadow = capture(SHADOW);
            initialized = true;
        } catch (ReflectiveOperationException | RuntimeException exception) {
            CyanApexAddon.LOGGER.error("Failed to initialize custom symbiote HUD theme patcher", exception);
        }
    }

    /**
     * A slot with no status color entry is captured as 0, and apply skips writing it back because
     * the same length guard applies there.
     */
    private static Theme capture(int idx) {
        return new Theme(hungerFrameS[idx], hungerFillS[idx], pipNodeS[idx], shankFullS[idx], shankHalfS[idx], captureStages(idx), idx < statusColors.length ? statusColors[idx] : 0);
    }

    /**
     * The row is copied because setStages writes into the live row in place; keeping the live row
     * itself would let each applied theme change the snapshot too.
     */
    private static ResourceLocation[] captureStages(int idx) {
        if (bondStageS == null || idx < 0 || idx >= bondStageS.length || bondStageS[idx] == null) return new ResourceLocation[0];
        ResourceLocation[] out = new ResourceLocation[bondStageS[idx].length];
        System.arraycopy(bondStageS[idx], 0, out, 0, out.length);
        return out;
    }

    private static void apply(int idx, Theme theme) {
        // Only the length of hungerFrameS gates the texture writes; the status color and bond
        // stage writes have their own guards.
        if (theme == null || idx < 0 || idx >= hungerFrameS.length) return;
        hungerFrameS[idx] = theme.hungerFrame();
        hungerFillS[idx] = theme.hungerFill();
        pipNodeS[idx] = theme.pipNode();
        shankFullS[idx] = theme.shankFull();
        shankHalfS[idx] = theme.shankHalf();
        if (idx < statusColors.length) statusColors[idx] = theme.statusColor();
        setStages(idx, theme.stages());
    }

    private static void setStages(int idx, ResourceLocation[] stages) {
        if (bondStageS == null || stages == null || idx < 0 || idx >= bondStageS.length || bondStageS[idx] == null) return;
        // Copies the shorter length: a live row of 3 receives stages 0 to 2 of a 4-stage theme,
        // while a row of 5 keeps its last entry.
        int count = Math.min(bondStageS[idx].length, stages.length);
        for (int i = 0; i < count; i++) bondStageS[idx][i] = stages[i];
    }

    /**
     * setAccessible lets a private field be read, and a null receiver is how Field.get reads a
     * static field.
     */
    private static Object getStaticField(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static Theme theme(String suffix, int color) {
        return new Theme(gui("hunger_bar_frame_" + suffix + ".png"), gui("hunger_bar_fill_" + suffix + ".png"), gui("pip_node_" + suffix + ".png"), gui("sym_hunger_full_" + suffix + ".png"), gui("sym_hunger_half_" + suffix + ".png"), stages(suffix), color);
    }

    private static ResourceLocation[] stages(String suffix) {
        return new ResourceLocation[]{gui("bond_stage_0_" + suffix + ".png"), gui("bond_stage_1_" + suffix + ".png"), gui("bond_stage_2_" + suffix + ".png"), gui("bond_stage_3_" + suffix + ".png")};
    }

    private static ResourceLocation gui(String name) {
        return new ResourceLocation("cyanapex", "textures/gui/" + name);
    }

    private record Theme(ResourceLocation hungerFrame, ResourceLocation hungerFill, ResourceLocation pipNode, ResourceLocation shankFull, ResourceLocation shankHalf, ResourceLocation[] stages, int statusColor) {}
}
