package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteStrain;
import com.scout.symbiote.tracker.SymbioteTracker;

import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.server.level.ServerPlayer;

/**
 * The switch that the twelve later phenotype states share: every flag key with the registry that
 * mirrors it, so turning one phenotype on clears all the others in one place.
 */
final class PhenotypeSwitch {
    private static final Map<String, BiConsumer<SymbioteProfile, Boolean>> MARKS = Map.ofEntries(
            Map.entry("cyanapex_active", ApexProfileRegistry::mark),
            Map.entry("plasma_active", PlasmaProfileRegistry::mark),
            Map.entry("kiko_active", KikoProfileRegistry::mark),
            Map.entry("viridian_active", ViridianProfileRegistry::mark),
            Map.entry("maeve_active", MaeveProfileRegistry::mark),
            Map.entry("vexren_active", VexrenProfileRegistry::mark),
            Map.entry("tenacity_active", TenacityProfileRegistry::mark),
            Map.entry("rayquaza_active", RayquazaProfileRegistry::mark),
            Map.entry("reaper_active", ReaperProfileRegistry::mark),
            Map.entry("strawberry_active", StrawberryProfileRegistry::mark),
            Map.entry("rook_active", RookProfileRegistry::mark),
            Map.entry("nexus_active", NexusProfileRegistry::mark),
            Map.entry("juggernaut_active", JuggernautProfileRegistry::mark),
            Map.entry("biohazard_active", BiohazardProfileRegistry::mark),
            Map.entry("noctyra_active", NoctyraProfileRegistry::mark),
            Map.entry("veyl_active", VeylProfileRegistry::mark),
            Map.entry(NyctusState.NBT_KEY, NyctusProfileRegistry::mark),
            Map.entry("vespera_active", VesperaProfileRegistry::mark));

    private PhenotypeSwitch() {
    }

    static boolean isMarked(final ServerPlayer player, final String key) {
        return player != null && player.getPersistentData().m_128471_(key);
    }

    /**
     * Requires the flag plus a bonded profile that is not dormant at the current game time.
     */
    static boolean isActive(final ServerPlayer player, final String key) {
        if (!isMarked(player, key)) {
            return false;
        }
        final SymbioteProfile profile = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
        return profile != null && profile.stage.isBonded() && !profile.isDormant(player.m_284548_().m_46467_());
    }

    /**
     * On: every other flag and mark is cleared with the phenotype's own runtime keys, the profile
     * is bonded to (or switched to) the parent strain, marked, and its stamina clamped. Off: only
     * the runtime keys and the mark go; strain and bond stay.
     */
    static void set(final ServerPlayer player, final String key, final boolean enabled, final SymbioteStrain parent,
                    final String... runtimeKeys) {
        player.getPersistentData().m_128379_(key, enabled);
        SymbioteProfile profile = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
        for (final String runtimeKey : runtimeKeys) {
            player.getPersistentData().m_128473_(runtimeKey);
        }
        if (!enabled) {
            MARKS.get(key).accept(profile, false);
            return;
        }
        for (final String other : MARKS.keySet()) {
            if (!other.equals(key)) {
                player.getPersistentData().m_128379_(other, false);
            }
        }
        if (profile != null && profile.stage.isBonded()) {
            profile.strain = parent;
            SymbioteTracker.get(player.m_284548_()).m_77762_();
        } else {
            // The first lookup may have returned null, so the profile the bond creates is looked
            // up again before it is marked.
            SymbioteTracker.onBond(player.m_284548_(), player, parent);
            profile = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
        }
        reassert(profile, key);
    }

    /**
     * Marks the profile for this phenotype alone and clamps its stamina.
     */
    static void reassert(final ServerPlayer player, final String key) {
        reassert(SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_()), key);
    }

    private static void reassert(final SymbioteProfile profile, final String key) {
        if (profile == null) {
            return;
        }
        MARKS.forEach((other, mark) -> mark.accept(profile, other.equals(key)));
        if (profile.stamina > profile.staminaMax()) {
            profile.stamina = profile.staminaMax();
        }
    }
}
