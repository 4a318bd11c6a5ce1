// Stand-in for Minecraft 1.20.1's Minecraft (the client): the local player, a font, a window, the open screen, the key
// bindings, the player renderer and the client tick. There is no GPU: the host renders the open screen onto an image
// with renderScreen / saveScreen. Forge's client events are posted where Forge's patches post them.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    /** Colour the stand-in paints where the game would show the world behind a screen. */
    public static final int WORLD_BACKDROP = 0xFF4A6A8A;
    private static Minecraft instance;

    public LocalPlayer f_91074_; // player; the host sets it when the local player joins
    public final Font f_91062_ = new Font(); // font
    public Screen f_91080_; // screen
    public final Options f_91066_ = new Options(); // options
    /** Host hook: the renderer of every player (the game keeps one per skin model). */
    public final PlayerRenderer playerRenderer = new PlayerRenderer(new EntityRendererProvider.Context());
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

    /** tick: the client's game tick, between Forge's ClientTickEvent START and END. */
    public void m_91398_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** setScreen: unless ScreenEvent.Opening is cancelled, the old screen is removed and the new one sized to the
     * GUI-scaled window; null closes. */
    public void m_91152_(Screen screen) {
        if (screen != null && MinecraftForge.EVENT_BUS.post(new ScreenEvent.Opening(screen))) return;
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    /** Host hook: draws the open screen (mouse at mouseX, mouseY) onto a new image of the GUI-scaled window size. */
    public GuiGraphics renderScreen(int mouseX, int mouseY, float partialTick) {
        GuiGraphics graphics = new GuiGraphics(window.m_85445_(), window.m_85446_(), WORLD_BACKDROP);
        if (f_91080_ != null) {
            f_91080_.m_88315_(graphics, mouseX, mouseY, partialTick);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(f_91080_, graphics));
        }
        return graphics;
    }

    /** Host hook: a mouse button pressed at (x, y) over the open screen; Forge's MouseButtonPressed.Pre goes first (the
     * stand-in screens have no widgets of their own to click). */
    public void mouseClicked(double x, double y, int button) {
        if (f_91080_ != null) MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(f_91080_, x, y, button));
    }

    /** Host hook: renderScreen with the mouse off-screen, saved as a PNG. */
    public void saveScreen(Path png) throws IOException {
        renderScreen(-1, -1, 0.0F).save(png);
    }
}
