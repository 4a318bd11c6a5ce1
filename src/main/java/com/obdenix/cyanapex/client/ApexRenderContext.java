/*
 * Tracks the UUID of the entity whose living armour is being drawn, so the isCurrent checks can
 * look it up in the per-phenotype client caches. ApexClientEvents calls begin on a player's
 * pre-render event and end on its post-render event. Between the two, each check reads the stored
 * UUID once and asks one cache. Outside that window the field is null and every check returns
 * false.
 */
package com.obdenix.cyanapex.client;

import java.util.UUID;

import net.minecraft.world.entity.Entity;

/**
 * The entity whose living armour is being drawn, set around the draw, so the armour mixins can
 * tell its phenotype from the client caches. Rendering runs on one thread; nothing is current
 * outside a draw.
 */
public final class ApexRenderContext {
    /**
     * Holds a UUID rather than the entity, so checks compare directly against the caches' keys. It
     * is a plain static because begin, end and the checks all run on the single render thread.
     */
    private static UUID current;

    private ApexRenderContext() {}

    /**
     * A null entity leaves nothing current, which has the same effect as calling end.
     */
    public static void begin(Entity entity) {
        current = entity == null ? null : entity.m_20148_();
    }

    /**
     * Without this reset, a later armour draw with no begin before it would still see the last
     * player's phenotype.
     */
    public static void end() {
        current = null;
    }

    /**
     * The field is copied into a local once, so the null test and the cache lookup act on the same
     * value.
     */
    public static boolean isCurrentApex() {
        UUID id = current;
        return id != null && ApexClientCache.isApex(id);
    }

    public static boolean isCurrentPlasma() {
        UUID id = current;
        return id != null && PlasmaClientCache.isPlasma(id);
    }

    public static boolean isCurrentKiko() {
        UUID id = current;
        return id != null && KikoClientCache.isKiko(id);
    }

    public static boolean isCurrentViridian() {
        UUID id = current;
        return id != null && ViridianClientCache.isViridian(id);
    }

    public static boolean isCurrentMaeve() {
        UUID id = current;
        return id != null && MaeveClientCache.isMaeve(id);
    }

    public static boolean isCurrentVexren() {
        UUID id = current;
        return id != null && VexrenClientCache.isVexren(id);
    }

    public static boolean isCurrentTenacity() {
        UUID id = current;
        return id != null && TenacityClientCache.isTenacity(id);
    }

    public static boolean isCurrentRayquaza() {
        UUID id = current;
        return id != null && RayquazaClientCache.isRayquaza(id);
    }

    public static boolean isCurrentReaper() {
        UUID id = current;
        return id != null && ReaperClientCache.isReaper(id);
    }

    public static boolean isCurrentStrawberry() {
        UUID id = current;
        return id != null && StrawberryClientCache.isStrawberry(id);
    }

    public static boolean isCurrentRook() {
        UUID id = current;
        return id != null && RookClientCache.isRook(id);
    }

    public static boolean isCurrentNexus() {
        UUID id = current;
        return id != null && NexusClientCache.isNexus(id);
    }

    public static boolean isCurrentJuggernaut() {
        UUID id = current;
        return id != null && JuggernautClientCache.isJuggernaut(id);
    }

    public static boolean isCurrentBiohazard() {
        UUID id = current;
        return id != null && BiohazardClientCache.isBiohazard(id);
    }

    public static boolean isCurrentNoctyra() {
        UUID id = current;
        return id != null && NoctyraClientCache.isNoctyra(id);
    }

    public static boolean isCurrentVeyl() {
        UUID id = current;
        return id != null && VeylClientCache.isVeyl(id);
    }

    public static boolean isCurrentNyctus() {
        UUID id = current;
        return id != null && NyctusClientCache.isNyctus(id);
    }

    /**
     * Returns false for an unmarked UUID, and for any UUID after a logout, because
     * ApexClientEvents clears the Vespera cache then.
     */
    public static boolean isCurrentVespera() {
        UUID id = current;
        return id != null && VesperaClientCache.isVespera(id);
    }
}
