// Stand-in for Minecraft 1.20.1's BlockEntity: extra state at one block position (the level keeps it, see Level.m_7702_).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    protected final BlockPos worldPosition;
    protected Level level;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.worldPosition = pos.m_7949_();
        this.blockState = state;
    }

    public BlockPos m_58899_() { return worldPosition; }   // getBlockPos
    public BlockState m_58900_() { return blockState; }    // getBlockState
    public Level m_58904_() { return level; }              // getLevel

    /** setLevel */
    public void m_142339_(Level level) {
        this.level = level;
    }
}
