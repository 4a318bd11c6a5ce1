// Stand-in for the base mod's ArmFreelance: an agitated symbiote (stress >= 20) now and then sends an
// arm out on its own; each freelance stamps a 400-tick gap.
package com.scout.symbiote.ability;

import com.scout.symbiote.entity.TendrilFxEntity;
import com.scout.symbiote.tracker.SymbioteProfile;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ArmFreelance {
    private static final Map<UUID, Long> NEXT = new HashMap<>();

    public static void tick(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        if (!Targets.ready(profile, now) || profile.stress < 20 || now % 20L != 0L) return;
        Long next = NEXT.get(player.m_20148_());
        if (next != null && now < next) return;
        RandomSource rnd = player.m_217043_();
        if (rnd.m_188500_() >= 0.12) return;
        Vec3 point = player.m_20182_().m_82520_((rnd.m_188500_() - 0.5) * 6, rnd.m_188500_() * 2, (rnd.m_188500_() - 0.5) * 6);
        TendrilFxEntity.spawnGrabAtPoint(level, player, point, 30, profile.strain);
        stamp(player, now);
    }

    public static void stamp(ServerPlayer player, long now) {
        NEXT.put(player.m_20148_(), now + 400L);
    }
}
