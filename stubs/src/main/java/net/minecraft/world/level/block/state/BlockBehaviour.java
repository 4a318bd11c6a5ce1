// Stand-in for Minecraft 1.20.1's BlockBehaviour: block properties and the overridable "use" hook.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final boolean hasCollision;

    protected BlockBehaviour(Properties properties) {
        this.hasCollision = properties.hasCollision;
    }

    public boolean hasCollision() {
        return hasCollision;
    }

    /** use(state, level, pos, player, hand, hit): what a right click on the block does; PASS by default */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public static class Properties {
        boolean hasCollision = true;

        /** of() */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** noCollission() */
        public Properties m_60910_() {
            hasCollision = false;
            return this;
        }
    }
}
