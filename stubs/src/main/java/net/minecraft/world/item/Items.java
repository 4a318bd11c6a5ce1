// Stand-in for Minecraft 1.20.1's Items: the few vanilla items used for mob drops and by the host, registered in
// ForgeRegistries.ITEMS under their vanilla names (fields keep the Mojang names).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item AIR = reg("air", new BlockItem(Blocks.f_50016_, new Item.Properties()));
    public static final Item STONE = reg("stone", new BlockItem(Blocks.f_50069_, new Item.Properties()));
    public static final Item DIRT = reg("dirt", new BlockItem(Blocks.f_50493_, new Item.Properties()));
    public static final Item ROTTEN_FLESH = reg("rotten_flesh", new Item(new Item.Properties()));
    public static final Item BEEF = reg("beef", new Item(new Item.Properties()));
    public static final Item PORKCHOP = reg("porkchop", new Item(new Item.Properties()));
    public static final Item BONE = reg("bone", new Item(new Item.Properties()));

    private Items() {
    }

    private static Item reg(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }

    /** Makes sure the vanilla items are registered. */
    public static void bootstrap() {
    }
}
