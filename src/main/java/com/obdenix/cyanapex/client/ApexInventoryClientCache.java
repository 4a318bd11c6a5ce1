package com.obdenix.cyanapex.client;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Client-side copy of the local player's symbiote storage, as the last ApexInventorySyncPacket
 * brought it. The list is replaced whole, never edited, so readers need no locking.
 */
public final class ApexInventoryClientCache {
    private static volatile List<ItemStack> items = List.of();

    private ApexInventoryClientCache() {}

    public static void set(List<ItemStack> stacks) {
        items = List.copyOf(stacks);
    }

    /** Stacks that are not empty. */
    public static int usedSlots() {
        int used = 0;
        for (ItemStack stack : items) {
            if (!stack.m_41619_()) used++;
        }
        return used;
    }

    public static ItemStack get(int slot) {
        return items.get(slot);
    }

    public static int slotCount() {
        return items.size();
    }

    public static void clear() {
        items = List.of();
    }
}
