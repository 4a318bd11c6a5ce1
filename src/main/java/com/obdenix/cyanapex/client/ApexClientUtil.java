/*
 * Answers which add-on phenotype the local client player holds by looking its UUID up in the
 * per-phenotype client caches that the sync packets fill. local() reads that UUID from the
 * Minecraft instance, and each isLocal check asks exactly one cache. isLocalAddon ORs all of them
 * together. ApexClientEvents clears every cache on logout, so after leaving a world each check is
 * false until new syncs arrive.
 */
package com.obdenix.cyanapex.client;

import java.util.UUID;

import net.minecraft.client.Minecraft;

/**
 * Client-side checks of the local player's phenotype, read from the client caches that the sync
 * packets fill. Without a local player every check is false.
 */
public final class ApexClientUtil {
    private ApexClientUtil() {}

    /**
     * Yields null when either the client instance or its player is missing, and every check below
     * turns that null into false.
     */
    private static UUID local() {
        Minecraft mc = Minecraft.m_91087_();
        return mc == null || mc.f_91074_ == null ? null : mc.f_91074_.m_20148_();
    }

    /** True when the local player holds any of the eighteen phenotypes. */
    public static boolean isLocalAddon() {
        // Short-circuits at the first true check, so a player in several caches costs fewer
        // lookups. Each term calls local() again rather than sharing one UUID.
        return isLocalApex() || isLocalPlasma() || isLocalKiko() || isLocalViridian() || isLocalMaeve()
                || isLocalVexren() || isLocalTenacity() || isLocalRayquaza() || isLocalReaper()
                || isLocalStrawberry() || isLocalRook() || isLocalNexus() || isLocalJuggernaut()
                || isLocalBiohazard() || isLocalNoctyra() || isLocalVeyl() || isLocalNyctus()
                || isLocalVespera();
    }

    /**
     * The null check must come first. ApexClientCache is a ConcurrentHashMap key set, whose
     * contains throws on a null argument.
     */
    public static boolean isLocalApex() {
        UUID id = local();
        return id != null && ApexClientCache.isApex(id);
    }

    public static boolean isLocalPlasma() {
        UUID id = local();
        return id != null && PlasmaClientCache.isPlasma(id);
    }

    public static boolean isLocalKiko() {
        UUID id = local();
        return id != null && KikoClientCache.isKiko(id);
    }

    /**
     * Viridian's skin also uses PREDATOR as its parent strain, as do several other phenotypes
     * checked here.
     */
    public static boolean isLocalViridian() {
        UUID id = local();
        return id != null && ViridianClientCache.isViridian(id);
    }

    public static boolean isLocalMaeve() {
        UUID id = local();
        return id != null && MaeveClientCache.isMaeve(id);
    }

    public static boolean isLocalVexren() {
        UUID id = local();
        return id != null && VexrenClientCache.isVexren(id);
    }

    public static boolean isLocalTenacity() {
        UUID id = local();
        return id != null && TenacityClientCache.isTenacity(id);
    }

    public static boolean isLocalRayquaza() {
        UUID id = local();
        return id != null && RayquazaClientCache.isRayquaza(id);
    }

    public static boolean isLocalReaper() {
        UUID id = local();
        return id != null && ReaperClientCache.isReaper(id);
    }

    public static boolean isLocalStrawberry() {
        UUID id = local();
        return id != null && StrawberryClientCache.isStrawberry(id);
    }

    public static boolean isLocalRook() {
        UUID id = local();
        return id != null && RookClientCache.isRook(id);
    }

    public static boolean isLocalNexus() {
        UUID id = local();
        return id != null && NexusClientCache.isNexus(id);
    }

    public static boolean isLocalJuggernaut() {
        UUID id = local();
        return id != null && JuggernautClientCache.isJuggernaut(id);
    }

    public static boolean isLocalBiohazard() {
        UUID id = local();
        return id != null && BiohazardClientCache.isBiohazard(id);
    }

    public static boolean isLocalNoctyra() {
        UUID id = local();
        return id != null && NoctyraClientCache.isNoctyra(id);
    }

    public static boolean isLocalVeyl() {
        UUID id = local();
        return id != null && VeylClientCache.isVeyl(id);
    }

    public static boolean isLocalNyctus() {
        UUID id = local();
        return id != null && NyctusClientCache.isNyctus(id);
    }

    /**
     * A new phenotype needs a check of this form and its own term in isLocalAddon. Without that
     * term, the inventory overlay will not treat its holders as add-on players.
     */
    public static boolean isLocalVespera() {
        UUID id = local();
        return id != null && VesperaClientCache.isVespera(id);
    }
}
