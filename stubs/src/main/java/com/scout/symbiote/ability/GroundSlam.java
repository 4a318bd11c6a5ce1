// Stand-in for the base mod's GroundSlam: when off cooldown the symbiote slams the nearest living
// target in range; the slam stays active for a few ticks (its hits count as slam damage).
package com.scout.symbiote.ability;

import com.scout.symbiote.entity.TendrilFxEntity;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.voice.VoiceLines;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GroundSlam {
    public static final int ACTIVE_TICKS = 20;

    private static final Map<UUID, Long> ACTIVE_UNTIL = new HashMap<>();
    private static final Map<UUID, Long> LAST_START = new HashMap<>();

    public static boolean isActive(UUID id) {
        return ACTIVE_UNTIL.containsKey(id);
    }

    public static void maybeStart(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        UUID id = player.m_20148_();
        Long last = LAST_START.get(id);
        if (last != null && now - last < 200L) return;
        if (!Targets.ready(profile, now) || isActive(id)) return;
        if (player.m_217043_().m_188500_() > 0.6) return;
        LivingEntity target = pickTarget(player, level);
        if (target == null) return;
        ACTIVE_UNTIL.put(id, now + ACTIVE_TICKS);
        LAST_START.put(id, now);
        TendrilFxEntity.spawnWhip(level, player, target, ACTIVE_TICKS, profile.strain, true);
        Targets.strike(player, level, target, 5.0F);
        VoiceLines.say(player, profile.strain, "slam", 3);
    }

    public static LivingEntity pickTarget(ServerPlayer player, ServerLevel level) {
        double range = 6.0;
        return Targets.nearest(player, level, range, false);
    }

    public static void tick(ServerPlayer player, long now) {
        Long until = ACTIVE_UNTIL.get(player.m_20148_());
        if (until != null && now >= until) ACTIVE_UNTIL.remove(player.m_20148_());
    }
}
