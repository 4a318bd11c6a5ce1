// Stand-in for the base mod's SymbioteCuriosity: an idle symbiote notices nearby creatures (and may
// walk its host over to them) and fidgets with its arms. Gap, range and walk chance come from the
// base mod's config.
package com.scout.symbiote.ability;

import com.scout.symbiote.SymbioteConfig;
import com.scout.symbiote.entity.TendrilFxEntity;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.voice.VoiceLines;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

public class SymbioteCuriosity {
    private static final Map<UUID, Long> LAST_NOTICE = new HashMap<>();
    private static final Map<UUID, Long> LAST_FIDGET = new HashMap<>();

    public static void tickStart(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        UUID id = player.m_20148_();
        if (!Targets.ready(profile, now) || WalkSeizure.isActive(id) || DeepSeizure.isActive(id)) return;
        maybeNotice(player, level, profile, now);
        maybeFidget(player, level, profile, now);
    }

    public static void maybeNotice(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        Supplier<?> gapValue = SymbioteConfig.CURIOSITY_GAP;
        Supplier<?> rangeValue = SymbioteConfig.CURIOSITY_RANGE;
        Supplier<?> walkValue = SymbioteConfig.CURIOSITY_WALK_CHANCE;
        UUID id = player.m_20148_();
        int gap = (Integer) gapValue.get();
        if (now - LAST_NOTICE.getOrDefault(id, profile.bondedAt) < gap) return;
        double range = (Double) rangeValue.get();
        double walkChance = (Double) walkValue.get();
        LAST_NOTICE.put(id, now);
        LivingEntity seen = Targets.nearest(player, level, range, false);
        if (seen == null) return;
        VoiceLines.say(player, profile.strain, "curious", 0);
        if (player.m_217043_().m_188500_() < walkChance) WalkSeizure.start(player, level, profile, seen.m_20183_(), true);
    }

    public static void maybeFidget(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        UUID id = player.m_20148_();
        if (now - LAST_FIDGET.getOrDefault(id, profile.bondedAt) < 400L) return;
        LAST_FIDGET.put(id, now);
        RandomSource rnd = player.m_217043_();
        if ((float) rnd.m_188500_() >= 0.15F) return;
        Vec3 point = player.m_20182_().m_82520_((rnd.m_188500_() - 0.5) * 3, 1.0 + rnd.m_188500_(), (rnd.m_188500_() - 0.5) * 3);
        TendrilFxEntity.spawnGrabAtPoint(level, player, point, 20, profile.strain);
    }
}
