// Stand-in for Minecraft 1.20.1's BlockEntity: extra state at one block position (the level keeps it, see Level.m_7702_).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
    }
}
