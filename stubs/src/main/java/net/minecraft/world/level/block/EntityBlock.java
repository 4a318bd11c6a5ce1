// Stand-in for Minecraft 1.20.1's EntityBlock: a block that may carry a block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface EntityBlock {
    /** newBlockEntity: may return null */
    BlockEntity m_142194_(BlockPos pos, BlockState state);
}
