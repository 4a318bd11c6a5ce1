// Stand-in for Minecraft 1.20.1's AbstractContainerMenu: the stack held on the cursor.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private ItemStack carried = ItemStack.f_41583_;

    /** getCarried */
    public ItemStack m_142621_() {
        return carried;
    }

    /** setCarried */
    public void m_142503_(ItemStack stack) {
        carried = stack;
    }

    /** broadcastChanges: vanilla syncs the menu to the client, which here reads this same object */
    public void m_38946_() {
    }
}
