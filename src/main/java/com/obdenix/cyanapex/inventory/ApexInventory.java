/*
 * Persists an extra item inventory for each server player in that player's persistent data, as a
 * list of stack tags under one key, each carrying a byte slot index. load rebuilds a list of the
 * configured size from that data and save writes it back, so every mutating method runs a load,
 * change and save cycle on a fresh list rather than keeping state in memory. insert merges
 * picked-up stacks into the list, click applies cursor clicks from the player's own inventory menu
 * and then syncs through ApexNetwork, and copy moves the stored list from one player to another.
 */
package com.obdenix.cyanapex.inventory;

import com.obdenix.cyanapex.ApexConfig;
import com.obdenix.cyanapex.network.ApexNetwork;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public final class ApexInventory {

    /** Upper bound for stored slot indices. */
    public static final int MAX_SIZE = 108;

    private static final String KEY = "cyanapex_inventory";
    private static final String SLOT = "Slot";

    private ApexInventory() {}

    public static int size() {
        return ApexConfig.inventorySlots();
    }

    public static NonNullList<ItemStack> load(ServerPlayer player) {
        int size = size();
        NonNullList<ItemStack> items = NonNullList.m_122780_(size, ItemStack.f_41583_);
        ListTag list = player.getPersistentData().m_128437_(KEY, 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            // The slot is stored as a signed byte, and masking maps it to 0..255, so a stored -1
            // reads as 255 and the range check drops it.
            int slot = entry.m_128445_(SLOT) & 0xFF;
            if (slot >= 0 && slot < size) {
                items.set(slot, ItemStack.m_41712_(entry));
            }
        }
        return items;
    }

    public static void save(ServerPlayer player, NonNullList<ItemStack> items) {
        int size = size();
        ListTag list = new ListTag();
        // Only non-empty stacks below both the configured size and the list length are written;
        // empty slots produce no entry at all.
        for (int slot = 0; slot < size && slot < items.size(); slot++) {
            ItemStack stack = items.get(slot);
            if (stack.m_41619_()) continue;
            CompoundTag tag = new CompoundTag();
            tag.m_128344_(SLOT, (byte) slot);
            stack.m_41739_(tag);
            list.add(tag);
        }

        // Preserve any entries that live in slots beyond the current (shrunk) size so an
        // operator who lowers the config and back up doesn't lose items.
        ListTag old = player.getPersistentData().m_128437_(KEY, 10);
        // The old list must be read before the put below replaces it; entries below size are
        // dropped because the fresh list already covers those slots, e.g. with size 27 an old
        // entry in slot 40 is kept.
        for (int i = 0; i < old.size(); i++) {
            CompoundTag entry = old.m_128728_(i);
            int slot = entry.m_128445_(SLOT) & 0xFF;
            if (slot >= size && slot < MAX_SIZE) {
                list.add(entry.m_6426_());
            }
        }
        player.getPersistentData().m_128365_(KEY, list);
    }

    // --- pickup insertion ----------------------------------------------

    /**
     * Tries to merge {@code input} into existing stacks (up to their own max stack size, capped
     * at 64) then place any remainder into empty slots.
     *
     * @return the leftover that did not fit; empty if everything was absorbed.
     */
    public static ItemStack insert(ServerPlayer player, ItemStack input) {
        // An empty input returns the empty stack at once, without loading or saving anything.
        if (input.m_41619_()) return ItemStack.f_41583_;

        NonNullList<ItemStack> items = load(player);
        int size = items.size();
        // Work on a copy so the caller's stack is not changed; this copy is also what gets
        // returned as the leftover.
        ItemStack remaining = input.m_41777_();

        for (int i = 0; i < size && !remaining.m_41619_(); i++) {
            ItemStack tile = items.get(i);
            if (tile.m_41619_()) continue;
            if (!ItemStack.m_150942_(tile, remaining)) continue;
            // Room is capped at 64: a matching stack of 50 with a max of 64 takes 14 of a 40-item
            // input, leaving 26 for the empty-slot pass.
            int room = Math.min(tile.m_41741_(), 64) - tile.m_41613_();
            if (room <= 0) continue;
            int move = Math.min(room, remaining.m_41613_());
            tile.m_41769_(move);
            remaining.m_41774_(move);
        }
        for (int i = 0; i < size && !remaining.m_41619_(); i++) {
            if (!items.get(i).m_41619_()) continue;
            // Empty slots take up to the stack's own max size with no 64 cap, so a leftover of 26
            // lands whole in the first empty slot.
            int move = Math.min(remaining.m_41741_(), remaining.m_41613_());
            ItemStack placed = remaining.m_41777_();
            placed.m_41764_(move);
            items.set(i, placed);
            remaining.m_41774_(move);
        }
        // Persist only when something moved; when nothing fits, the unchanged copy is returned and
        // nothing is written.
        if (remaining.m_41613_() != input.m_41613_()) save(player, items);
        return remaining;
    }

    // --- menu click handling -------------------------------------------

    /**
     * Handles a click on an Apex inventory slot while the player's own inventory menu is open,
     * using the menu's carried stack as the cursor. Left-click takes, places, merges or swaps;
     * right-click picks up half (empty cursor) or places one.
     */
    public static void click(ServerPlayer player, int slotIndex, int button) {
        int size = size();
        // Out-of-range slots, and buttons other than 0 (left) and 1 (right), return before any
        // data is loaded.
        if (slotIndex < 0 || slotIndex >= size) return;
        if (button != 0 && button != 1) return;

        AbstractContainerMenu menu = player.f_36096_;
        // Any other open container stops the click, so the cursor is only ever taken from the
        // player's own menu.
        if (menu != player.f_36095_) return;

        NonNullList<ItemStack> items = load(player);
        ItemStack tile = items.get(slotIndex);
        ItemStack cursor = menu.m_142621_();

        if (button == 0) {
            if (cursor.m_41619_()) {
                menu.m_142503_(tile.m_41777_());
                items.set(slotIndex, ItemStack.f_41583_);
            } else if (tile.m_41619_()) {
                items.set(slotIndex, cursor.m_41777_());
                menu.m_142503_(ItemStack.f_41583_);
            } else if (ItemStack.m_150942_(tile, cursor)) {
                // A full matching stack gives a move of 0 and falls through to a swap instead of a
                // merge.
                int room = Math.min(tile.m_41741_(), 64) - tile.m_41613_();
                int move = Math.min(room, cursor.m_41613_());
                if (move > 0) {
                    tile.m_41769_(move);
                    cursor.m_41774_(move);
                    if (cursor.m_41619_()) menu.m_142503_(ItemStack.f_41583_);
                } else {
                    ItemStack swap = tile.m_41777_();
                    items.set(slotIndex, cursor.m_41777_());
                    menu.m_142503_(swap);
                }
            } else {
                ItemStack swap = tile.m_41777_();
                items.set(slotIndex, cursor.m_41777_());
                menu.m_142503_(swap);
            }
        } else {
            if (cursor.m_41619_()) {
                if (!tile.m_41619_()) {
                    // Half rounds up toward the cursor: a stack of 5 gives 3 to the cursor and
                    // leaves 2 in the slot.
                    int half = (tile.m_41613_() + 1) / 2;
                    ItemStack picked = tile.m_41777_();
                    picked.m_41764_(half);
                    menu.m_142503_(picked);
                    tile.m_41774_(half);
                    if (tile.m_41619_()) items.set(slotIndex, ItemStack.f_41583_);
                }
            } else if (tile.m_41619_()) {
                ItemStack single = cursor.m_41777_();
                single.m_41764_(1);
                items.set(slotIndex, single);
                cursor.m_41774_(1);
                if (cursor.m_41619_()) menu.m_142503_(ItemStack.f_41583_);
            } else if (ItemStack.m_150942_(tile, cursor) && tile.m_41613_() < Math.min(tile.m_41741_(), 64)) {
                tile.m_41769_(1);
                cursor.m_41774_(1);
                if (cursor.m_41619_()) menu.m_142503_(ItemStack.f_41583_);
            }
        }
        // Save, broadcast and sync run on every accepted click, even when nothing changed, e.g. a
        // right-click on a full matching stack.
        save(player, items);
        menu.m_38946_();
        ApexNetwork.syncInventory(player);
    }

    // --- cloning ------------------------------------------------------

    public static void copy(ServerPlayer from, ServerPlayer to) {
        // Does nothing when the source holds no list under the key, so the target keeps whatever
        // it already had.
        if (!from.getPersistentData().m_128425_(KEY, 9)) return;
        to.getPersistentData().m_128365_(KEY, from.getPersistentData().m_128437_(KEY, 10).m_6426_());
    }
}
