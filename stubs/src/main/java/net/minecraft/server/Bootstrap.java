// Stand-in for Minecraft 1.20.1's Bootstrap: registers the vanilla blocks, items and entity types once.
package net.minecraft.server;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private Bootstrap() {
    }

    /** bootStrap */
    public static void m_135870_() {
        Blocks.bootstrap();
        Items.bootstrap();
        EntityType.m_20632_("minecraft:player");
    }
}
