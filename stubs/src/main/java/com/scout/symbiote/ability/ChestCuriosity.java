// Stand-in for the base mod's ChestCuriosity: now and then (4800-tick cooldown, 30% chance) the
// symbiote walks its host to the nearest container block (an EntityBlock) within radius 4.
package com.scout.symbiote.ability;

import com.scout.symbiote.block.DormantSampleBlock;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.voice.VoiceLines;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ChestCuriosity {
    private static final Map<UUID, Long> LAST = new HashMap<>();

    public static void tick(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        UUID id = player.m_20148_();
        if (!Targets.ready(profile, now) || now % 20L != 0L || WalkSeizure.isActive(id) || DeepSeizure.isActive(id)) return;
        maybeStart(player, level, profile, now);
    }

    public static void maybeStart(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        UUID id = player.m_20148_();
        Long last = LAST.get(id);
        if (last != null && now - last < 4800L) return;
        LAST.put(id, now);
        if (player.m_217043_().m_188500_() >= 0.30) return;
        double radius = 4.0;
        int r = (int) Math.ceil(radius);
        BlockPos origin = player.m_20183_();
        BlockPos best = null;
        double bestSq = Double.MAX_VALUE;
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    double sq = dx * dx + dy * dy + dz * dz;
                    if (sq > 16.0 || sq >= bestSq) continue;
                    BlockPos p = origin.m_7918_(dx, dy, dz);
                    Block b = level.m_8055_(p).m_60734_();
                    if (b instanceof EntityBlock && !(b instanceof DormantSampleBlock)) {
                        best = p;
                        bestSq = sq;
                    }
                }
            }
        }
        if (best == null) return;
        VoiceLines.say(player, profile.strain, "curious", 0);
        WalkSeizure.start(player, level, profile, best, true);
    }
}
