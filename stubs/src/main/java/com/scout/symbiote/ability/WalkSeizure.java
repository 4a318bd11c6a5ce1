// Stand-in for the base mod's WalkSeizure: the symbiote takes the host's legs and walks it to a
// target block; active until it arrives, times out or is aborted.
package com.scout.symbiote.ability;

import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.voice.VoiceLines;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WalkSeizure {
    public static final double STEP = 0.3;
    public static final long MAX_TICKS = 400L;

    private record Walk(BlockPos target, long deadline) {
    }

    private static final Map<UUID, Walk> ACTIVE = new HashMap<>();

    public static boolean start(ServerPlayer player, ServerLevel level, SymbioteProfile profile, BlockPos target, boolean quiet) {
        long now = level.m_46467_();
        if (!Targets.ready(profile, now) || target == null || isActive(player.m_20148_())) return false;
        if (player.m_20275_(target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5) > 64.0 * 64.0) return false;
        ACTIVE.put(player.m_20148_(), new Walk(target.m_7949_(), now + MAX_TICKS));
        if (!quiet) VoiceLines.say(player, profile.strain, "walk", 2);
        return true;
    }

    public static boolean isActive(UUID id) {
        return ACTIVE.containsKey(id);
    }

    public static void abort(ServerPlayer player, ServerLevel level, SymbioteProfile profile, String reason) {
        ACTIVE.remove(player.m_20148_());
    }

    /** Moves the host one step toward the target; ends on arrival or timeout. */
    public static void tick(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        Walk w = ACTIVE.get(player.m_20148_());
        if (w == null) return;
        double tx = w.target().m_123341_() + 0.5, ty = w.target().m_123342_(), tz = w.target().m_123343_() + 0.5;
        double dx = tx - player.m_20185_(), dy = ty - player.m_20186_(), dz = tz - player.m_20189_();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (dist <= STEP) {
            player.m_6034_(tx, ty, tz);
        } else {
            player.m_6034_(player.m_20185_() + dx / dist * STEP, player.m_20186_() + dy / dist * STEP,
                    player.m_20189_() + dz / dist * STEP);
        }
        if (dist <= 1.0 || now >= w.deadline()) ACTIVE.remove(player.m_20148_());
    }

    /** A standable block (solid below, two free blocks above, open to the sky) within range, or null. */
    public static BlockPos findOpenSkySpot(ServerPlayer player, ServerLevel level, int range) {
        if (range <= 0) return null;
        BlockPos origin = player.m_20183_();
        RandomSource rnd = player.m_217043_();
        for (int attempt = 0; attempt < 24; attempt++) {
            int x = origin.m_123341_() + rnd.m_188503_(range * 2 + 1) - range;
            int z = origin.m_123343_() + rnd.m_188503_(range * 2 + 1) - range;
            BlockPos spot = openSkyColumn(level, x, z, origin.m_123342_(), range);
            if (spot != null) return spot;
        }
        return null;
    }

    private static BlockPos openSkyColumn(ServerLevel level, int x, int z, int y0, int range) {
        int top = y0 + range + 16;
        for (int y = y0 + range; y >= y0 - range; y--) {
            BlockPos floor = new BlockPos(x, y, z);
            if (level.m_8055_(floor).m_60795_()) continue;
            for (int above = y + 1; above <= top; above++) {
                if (!level.m_8055_(new BlockPos(x, above, z)).m_60795_()) return null;
            }
            return floor.m_7494_();
        }
        return null;
    }
}
