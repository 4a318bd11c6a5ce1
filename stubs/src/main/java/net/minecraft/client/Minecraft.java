// Stand-in for Minecraft 1.20.1's Minecraft (the client): the local player, a font, a window, the open screen.
// There is no GPU: the host renders the open screen onto an image with renderScreen / saveScreen.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    /** Colour the stand-in paints where the game would show the world behind a screen. */
    public static final int WORLD_BACKDROP = 0xFF4A6A8A;
    private static Minecraft instance;

    public LocalPlayer f_91074_; // player; the host sets it when the local player joins
    public final Font f_91062_ = new Font(); // font
    public Screen f_91080_; // screen
    private final Window window;

    /** Host hook: a client with a window of this size (GUI scale 1). m_91087_ makes an 854x480 one on first use. */
    public Minecraft(int width, int height) {
        this.window = new Window(width, height);
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        if (instance == null) new Minecraft(854, 480);
        return instance;
    }

    /** getWindow */
    public Window m_91268_() {
        return window;
    }

    /** setScreen: the old screen is removed, the new one is sized to the GUI-scaled window; null closes. */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    /** Host hook: draws the open screen (mouse at mouseX, mouseY) onto a new image of the GUI-scaled window size. */
    public GuiGraphics renderScreen(int mouseX, int mouseY, float partialTick) {
        GuiGraphics graphics = new GuiGraphics(window.m_85445_(), window.m_85446_(), WORLD_BACKDROP);
        if (f_91080_ != null) f_91080_.m_88315_(graphics, mouseX, mouseY, partialTick);
        return graphics;
    }

    /** Host hook: renderScreen with the mouse off-screen, saved as a PNG. */
    public void saveScreen(Path png) throws IOException {
        renderScreen(-1, -1, 0.0F).save(png);
    }
}
