// Stand-in for Minecraft 1.20.1's Item: max stack size and the block -> item map. Names come from
// ForgeRegistries.ITEMS (vanilla items are registered there by Items).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final int maxStackSize;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    /** getMaxStackSize */
    public int m_41459_() {
        return maxStackSize;
    }

    /** byBlock: the item of a block, or AIR */
    public static Item m_41439_(Block block) {
        Items.bootstrap();
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return ForgeRegistries.ITEMS.getValue(key) == this ? key.m_135815_() : "unregistered item";
    }

    public static class Properties {
        int maxStackSize = 64;
    }
}
