/*
 * Shared helpers for the tests: host() builds a GameHost over target/test-game on each call, and
 * the other helpers summon mobs, read a player's profile and flags, and rewrite the config file.
 * FLAGS fixes one order for the 18 flag names, and marks and cached depend on their predicate
 * lists following that order index by index, so all three have to change together.
 */
package com.obdenix.cyanapex;

import com.obdenix.cyanapex.client.*;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteTracker;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.host.GameHost;

/** A fresh single-player game for each test, run by the same host as the example console. */
final class TestGame {
    /**
     * PublicCallsTest also derives its count of common phenotypes from this array's length.
     */
    static final String[] FLAGS = {"cyanapex_active", "plasma_active", "kiko_active", "viridian_active", "maeve_active",
            "vexren_active", "tenacity_active", "rayquaza_active", "reaper_active", "strawberry_active", "rook_active",
            "nexus_active", "juggernaut_active", "biohazard_active", "noctyra_active", "veyl_active", "nyctus_active",
            "vespera_active"};

    private TestGame() {
    }

    static GameHost host() {
        return new GameHost(Path.of("target", "test-game"), 1L);
    }

    static SymbioteProfile profile(ServerPlayer player) {
        // Reads the profile through the tracker of the player's current level.
        return SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
    }

    /** Summons a vanilla mob at the player's side. */
    static Entity summon(ServerPlayer near, String id, double dx) {
        // orElseThrow fails the calling test if the id names no entity type.
        Entity mob = EntityType.m_20632_(id).orElseThrow().m_20615_(near.m_284548_());
        // The offset is along x only, keeping the player's y and z.
        mob.m_6034_(near.m_20185_() + dx, near.m_20186_(), near.m_20189_());
        near.m_284548_().m_7967_(mob);
        return mob;
    }

    /** The FLAGS set in the player's persistent data. */
    static List<String> flags(ServerPlayer player) {
        // The result keeps the order of FLAGS, not the order in which flags were set.
        return Arrays.stream(FLAGS).filter(f -> player.getPersistentData().m_128471_(f)).toList();
    }

    /** The FLAGS whose profile registry marks the profile. */
    static List<String> marks(SymbioteProfile p) {
        return which(p, List.of(ApexProfileRegistry::isApex, PlasmaProfileRegistry::isPlasma, KikoProfileRegistry::isKiko,
                ViridianProfileRegistry::isViridian, MaeveProfileRegistry::isMaeve, VexrenProfileRegistry::isVexren,
                TenacityProfileRegistry::isTenacity, RayquazaProfileRegistry::isRayquaza, ReaperProfileRegistry::isReaper,
                StrawberryProfileRegistry::isStrawberry, RookProfileRegistry::isRook, NexusProfileRegistry::isNexus,
                JuggernautProfileRegistry::isJuggernaut, BiohazardProfileRegistry::isBiohazard,
                NoctyraProfileRegistry::isNoctyra, VeylProfileRegistry::isVeyl, NyctusProfileRegistry::isNyctus,
                VesperaProfileRegistry::isVespera));
    }

    /** The FLAGS the local client's caches hold for the player, as the sync packets left them. */
    static List<String> cached(UUID id) {
        return which(id, List.of(ApexClientCache::isApex, PlasmaClientCache::isPlasma, KikoClientCache::isKiko,
                ViridianClientCache::isViridian, MaeveClientCache::isMaeve, VexrenClientCache::isVexren,
                TenacityClientCache::isTenacity, RayquazaClientCache::isRayquaza, ReaperClientCache::isReaper,
                StrawberryClientCache::isStrawberry, RookClientCache::isRook, NexusClientCache::isNexus,
                JuggernautClientCache::isJuggernaut, BiohazardClientCache::isBiohazard, NoctyraClientCache::isNoctyra,
                VeylClientCache::isVeyl, NyctusClientCache::isNyctus, VesperaClientCache::isVespera));
    }

    /**
     * Index i of tests is checked against FLAGS[i]; a shorter list throws from get, and entries
     * past the length of FLAGS are ignored.
     */
    private static <T> List<String> which(T of, List<Predicate<T>> tests) {
        return IntStream.range(0, FLAGS.length).filter(i -> tests.get(i).test(of)).mapToObj(i -> FLAGS[i]).toList();
    }

    /** Sets one entry of the add-on's config file (TOML path) and reloads it, as Forge does when the file changes. */
    static void config(String path, Object value) {
        // try-with-resources closes the file even when load or save throws.
        try (CommentedFileConfig file = CommentedFileConfig.of(Path.of("target", "test-game", "config", "cyanapex-common.toml"))) {
            file.load();
            file.set(path, value);
            file.save();
        }
        // The config is reloaded after saving so that the new value is read.
        ModLoader.loadConfigs();
    }
}
