// Stand-in for the base mod's MeteorCrashGenerator: digs a bowl-shaped crater (down from the surface,
// stone floor) around a centre and leaves a dormant sample at the bottom of it.
package com.scout.symbiote.worldgen;

import com.scout.symbiote.block.DormantSampleBlock;
import com.scout.symbiote.registry.ModBlocks;
import com.scout.symbiote.tracker.SymbioteStrain;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class MeteorCrashGenerator {
    public static final int RADIUS = 5;

    public static void buildCrater(WorldGenLevel level, BlockPos center, Heightmap.Types heightmap, BoundingBox bounds) {
        int cx = center.m_123341_(), cy = center.m_123342_(), cz = center.m_123343_();
        BlockState air = Blocks.f_50016_.m_49966_();
        BlockState floor = Blocks.f_50069_.m_49966_();
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                if (d > RADIUS) continue;
                int floorY = cy - depth(d);
                int top = Math.min(cy + 16, Math.max(cy, level.m_6924_(heightmap, cx + dx, cz + dz) - 1));
                for (int y = floorY + 1; y <= top; y++) place(level, bounds, new BlockPos(cx + dx, y, cz + dz), air);
                place(level, bounds, new BlockPos(cx + dx, floorY, cz + dz), floor);
            }
        }
        BlockPos samplePos = new BlockPos(cx, cy - depth(0) + 1, cz);
        SymbioteStrain strain = SymbioteStrain.values()[(int) Math.floorMod(level.m_7328_() ^ samplePos.m_121878_(), (long) SymbioteStrain.values().length)];
        place(level, bounds, samplePos, ModBlocks.DORMANT_SAMPLE.get().m_49966_().m_61124_(DormantSampleBlock.STRAIN, strain));
    }

    private static int depth(double d) {
        return (int) Math.round(Math.sqrt(RADIUS * RADIUS - d * d) * 0.6);
    }

    private static void place(WorldGenLevel level, BoundingBox bounds, BlockPos pos, BlockState state) {
        if (bounds == null || bounds.m_71051_(pos)) level.m_7731_(pos, state, 2);
    }
}
