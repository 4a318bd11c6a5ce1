// Stand-in for the base mod's DeepSeizure: the symbiote takes the whole body; the host is held in
// place until the seizure ends (duration) or is aborted.
package com.scout.symbiote.ability;

import com.scout.symbiote.network.ModNetwork;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.voice.VoiceLines;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DeepSeizure {
    public static final int DURATION = 200;

    private record Hold(Vec3 pos, long until) {
    }

    private static final Map<UUID, Hold> ACTIVE = new HashMap<>();

    public static boolean start(ServerPlayer player, ServerLevel level, SymbioteProfile profile) {
        long now = level.m_46467_();
        if (!Targets.ready(profile, now) || isActive(player.m_20148_())) return false;
        ACTIVE.put(player.m_20148_(), new Hold(player.m_20182_(), now + DURATION));
        VoiceLines.say(player, profile.strain, "seize", 3);
        ModNetwork.sendOverrideFx(player, "deep_seizure", DURATION);
        return true;
    }

    public static boolean isActive(UUID id) {
        return ACTIVE.containsKey(id);
    }

    public static void abort(ServerPlayer player, ServerLevel level, SymbioteProfile profile, String reason) {
        ACTIVE.remove(player.m_20148_());
    }

    public static void tick(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        Hold h = ACTIVE.get(player.m_20148_());
        if (h == null) return;
        if (now >= h.until()) {
            ACTIVE.remove(player.m_20148_());
            VoiceLines.say(player, profile == null ? null : profile.strain, "release", 1);
            return;
        }
        player.m_6034_(h.pos().f_82479_, h.pos().f_82480_, h.pos().f_82481_);
    }
}
