// Stand-in for Minecraft 1.20.1's InventoryScreen: the player's own inventory, a 176x166 panel centred in the window
// with its armour, 2x2 crafting grid, result and 36 inventory slots (drawn empty: the stand-in player carries none),
// and the stack on the cursor at the mouse.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;

public class InventoryScreen extends Screen {
    protected int f_97726_ = 176; // imageWidth
    protected int f_97727_ = 166; // imageHeight
    protected int f_97735_; // leftPos
    protected int f_97736_; // topPos
    private final InventoryMenu menu;

    public InventoryScreen(Player player) {
        super(Component.m_237113_("Crafting"));
        // The client's menu mirrors the server's; in the single-process host it is the server player's own.
        menu = (player instanceof LocalPlayer local ? local.serverPlayer() : player).f_36095_;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        int x = f_97735_, y = f_97736_;
        g.m_280509_(x, y, x + f_97726_, y + f_97727_, 0xFFC6C6C6);
        for (int i = 0; i < 4; i++) slot(g, x + 8, y + 8 + i * 18);
        for (int i = 0; i < 4; i++) slot(g, x + 98 + i % 2 * 18, y + 18 + i / 2 * 18);
        slot(g, x + 154, y + 28);
        for (int i = 0; i < 27; i++) slot(g, x + 8 + i % 9 * 18, y + 84 + i / 9 * 18);
        for (int i = 0; i < 9; i++) slot(g, x + 8 + i * 18, y + 142);
        g.m_280614_(f_96547_, f_96539_, x + 97, y + 8, 0xFF404040, false);
    }

    /** Host hook: the stack on the cursor at the mouse, drawn after everything else (vanilla draws it at z 232). */
    public void renderCarried(GuiGraphics g, int mouseX, int mouseY) {
        ItemStack carried = menu.m_142621_();
        g.m_280480_(carried, mouseX - 8, mouseY - 8);
        g.m_280370_(f_96547_, carried, mouseX - 8, mouseY - 8);
    }

    private static void slot(GuiGraphics g, int x, int y) {
        g.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF373737);
        g.m_280509_(x, y, x + 17, y + 17, 0xFFFFFFFF);
        g.m_280509_(x, y, x + 16, y + 16, 0xFF8B8B8B);
    }

    public int getGuiLeft() {
        return f_97735_;
    }

    public int getGuiTop() {
        return f_97736_;
    }

    public int getXSize() {
        return f_97726_;
    }
}
