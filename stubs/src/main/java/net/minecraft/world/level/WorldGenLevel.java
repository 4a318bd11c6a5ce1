// Stand-in for Minecraft 1.20.1's WorldGenLevel: the level view world generation writes through (ServerLevel implements it).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public interface WorldGenLevel extends BlockGetter {
    /** getSeed */
    long m_7328_();

    /** setBlock */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    /** getHeightmapPos */
    BlockPos m_5452_(Heightmap.Types type, BlockPos pos);

    /** getHeight(type, x, z) */
    int m_6924_(Heightmap.Types type, int x, int z);
}
