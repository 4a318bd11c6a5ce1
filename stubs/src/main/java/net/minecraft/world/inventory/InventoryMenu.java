// Stand-in for Minecraft 1.20.1's InventoryMenu: the menu every player always has open.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Player owner) {
    }
}
