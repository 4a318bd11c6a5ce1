// Stand-in for the base mod's OverrideGate: in an emergency (host near death, symbiote panicking) the
// symbiote overrides the host with a deep seizure; 30 s cooldown per host.
package com.scout.symbiote.override;

import com.scout.symbiote.ability.DeepSeizure;
import com.scout.symbiote.network.ModNetwork;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.voice.VoiceLines;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OverrideGate {
    public static final long COOLDOWN = 600L;
    private static final Map<UUID, Long> LAST = new HashMap<>();

    public static boolean check(ServerPlayer player, ServerLevel level, SymbioteProfile profile, String type) {
        long now = level.m_46467_();
        if (profile == null || !profile.stage.isBonded() || profile.isDormant(now) || DeepSeizure.isActive(player.m_20148_())) return false;
        Long last = LAST.get(player.m_20148_());
        if (last != null && now - last < COOLDOWN) return false;
        return switch (type) {
            case "low_health" -> player.m_21223_() <= 4.0F;
            case "panic" -> profile.stress >= 90;
            default -> false;
        };
    }

    public static void seize(ServerPlayer player, ServerLevel level, SymbioteProfile profile, String type) {
        LAST.put(player.m_20148_(), level.m_46467_());
        if (DeepSeizure.start(player, level, profile)) {
            ModNetwork.sendOverrideFx(player, type, DeepSeizure.DURATION);
            VoiceLines.say(player, profile.strain, "override", 4);
        }
    }

    public static void tick(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        if (now % 20L != 0L) return;
        for (String type : new String[]{"low_health", "panic"}) {
            if (check(player, level, profile, type)) {
                seize(player, level, profile, type);
                return;
            }
        }
    }
}
