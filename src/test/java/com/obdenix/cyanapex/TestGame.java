package com.obdenix.cyanapex;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteTracker;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.host.GameHost;

/** A fresh single-player game for each test, run by the same host as the example console. */
final class TestGame {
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
        return SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
    }

    /** Summons a vanilla mob at the player's side. */
    static Entity summon(ServerPlayer near, String id, double dx) {
        Entity mob = EntityType.m_20632_(id).orElseThrow().m_20615_(near.m_284548_());
        mob.m_6034_(near.m_20185_() + dx, near.m_20186_(), near.m_20189_());
        near.m_284548_().m_7967_(mob);
        return mob;
    }

    /** Sets one entry of the add-on's config file (TOML path) and reloads it, as Forge does when the file changes. */
    static void config(String path, Object value) {
        try (CommentedFileConfig file = CommentedFileConfig.of(Path.of("target", "test-game", "config", "cyanapex-common.toml"))) {
            file.load();
            file.set(path, value);
            file.save();
        }
        ModLoader.loadConfigs();
    }
}
