package com.obdenix.cyanapex.client;

import com.obdenix.cyanapex.network.ApexNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The symbiote storage beside the player's own inventory screen, only for a player with an add-on
 * phenotype. Opening the screen asks the server for the stored stacks, the slots of
 * ApexInventoryClientCache are drawn to the right of the inventory, and a click on one goes to the
 * server, which moves the stacks and syncs them back.
 */
public final class ApexInventoryOverlay {
    private static final int COLUMNS = 9;
    private static final int SLOT = 18;
    private static final int CYAN = 0xFF34E8FF;

    private ApexInventoryOverlay() {}

    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event) {
        if (event.getScreen() instanceof InventoryScreen && ApexClientUtil.isLocalAddon()) ApexNetwork.requestInventory();
    }

    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof InventoryScreen screen) || !ApexClientUtil.isLocalAddon()) return;
        GuiGraphics g = event.getGuiGraphics();
        Font font = Minecraft.m_91087_().f_91062_;
        int count = ApexInventoryClientCache.slotCount();
        int x = left(screen);
        int y = screen.getGuiTop();
        int w = 14 + COLUMNS * SLOT;
        // A 17 px title row, the slot rows, and a 7 px margin below them.
        g.m_280509_(x, y, x + w, y + 24 + (count + COLUMNS - 1) / COLUMNS * SLOT, 0xF20A1014);
        g.m_280509_(x, y, x + w, y + 2, CYAN);
        g.m_280056_(font, "Symbiote Storage  " + ApexInventoryClientCache.usedSlots() + " / " + count, x + 7, y + 6, CYAN, false);
        for (int i = 0; i < count; i++) {
            int sx = x + 7 + i % COLUMNS * SLOT;
            int sy = y + 17 + i / COLUMNS * SLOT;
            g.m_280509_(sx, sy, sx + SLOT, sy + SLOT, 0xFF176D7A);
            g.m_280509_(sx + 1, sy + 1, sx + SLOT - 1, sy + SLOT - 1, 0xFF17242A);
            ItemStack stack = ApexInventoryClientCache.get(i);
            g.m_280480_(stack, sx + 1, sy + 1);
            g.m_280370_(font, stack, sx + 1, sy + 1);
        }
    }

    /**
     * A click on a storage slot is the add-on's alone, so the screen never sees it. Button 0 and 1
     * are the left and right buttons that ApexInventory.click handles.
     */
    @SubscribeEvent
    public static void onMouseClicked(ScreenEvent.MouseButtonPressed.Pre event) {
        if (!(event.getScreen() instanceof InventoryScreen screen) || !ApexClientUtil.isLocalAddon()) return;
        int col = (int) Math.floor((event.getMouseX() - left(screen) - 7) / SLOT);
        int row = (int) Math.floor((event.getMouseY() - screen.getGuiTop() - 17) / SLOT);
        int slot = row * COLUMNS + col;
        if (col < 0 || col >= COLUMNS || row < 0 || slot >= ApexInventoryClientCache.slotCount()) return;
        ApexNetwork.clickInventory(slot, event.getButton());
        event.setCanceled(true);
    }

    /** The panel starts 4 px right of the inventory. */
    private static int left(InventoryScreen screen) {
        return screen.getGuiLeft() + screen.getXSize() + 4;
    }
}
