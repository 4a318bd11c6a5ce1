// Stand-in for Minecraft 1.20.1's Blocks: the few vanilla blocks the stand-in world and host use, registered in
// ForgeRegistries.BLOCKS under their vanilla names.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    public static final Block f_50016_ = reg("air", new Block(BlockBehaviour.Properties.m_284310_().m_60910_())); // AIR
    public static final Block f_50069_ = reg("stone", new Block(BlockBehaviour.Properties.m_284310_())); // STONE
    public static final Block f_50493_ = reg("dirt", new Block(BlockBehaviour.Properties.m_284310_())); // DIRT
    public static final Block f_50087_ = reg("chest", new ChestBlock(BlockBehaviour.Properties.m_284310_())); // CHEST

    private Blocks() {
    }

    private static Block reg(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }

    /** Makes sure the vanilla blocks are registered. */
    public static void bootstrap() {
    }
}
