// Stand-in for Minecraft 1.20.1's Minecraft (the client): the local player, a font, a window, the open screen, the key
// bindings, the entity and player renderers and the client tick. There is no GPU: the host renders the open screen
// (renderScreen / saveScreen) or the game's view (renderView) onto an image. Forge's client events are posted where
// Forge's patches post them.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.joml.Quaternionf;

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
    /** Host hook: the renderer of each entity type, as the mods registered them (the game's entity render dispatcher). */
    public final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new HashMap<>();
    private static final int FULL_BRIGHT = 0xF000F0;
    private final Map<ResourceLocation, Optional<BufferedImage>> textures = new HashMap<>();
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
            if (f_91080_ instanceof InventoryScreen inventory) inventory.renderCarried(graphics, mouseX, mouseY);
        }
        return graphics;
    }

    /** Host hook: a mouse button pressed at (x, y) over the open screen; Forge's MouseButtonPressed.Pre goes first (the
     * stand-in screens have no widgets of their own to click). */
    public void mouseClicked(double x, double y, int button) {
        if (f_91080_ != null) MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(f_91080_, x, y, button));
    }

    /** Host hook: one frame of the game's view at the end of the last tick, with a local player. The entities that have
     * a renderer within 32 blocks and the local player are seen from a camera 4 blocks behind it (the stand-in player
     * faces south); the first-person arm (RenderArmEvent; the stand-in draws no vanilla arm) has a pass of its own;
     * then the HUD (RenderGuiEvent.Post) goes on top. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public GuiGraphics renderView() {
        GuiGraphics graphics = new GuiGraphics(window.m_85445_(), window.m_85446_(), WORLD_BACKDROP);
        Entity self = f_91074_.serverPlayer();
        Vec3 camera = self.m_20182_().m_82520_(0.0, self.m_20192_() + 0.5, -4.0);
        MultiBufferSource.BufferSource world = new MultiBufferSource.BufferSource();
        for (Entity e : self.m_9236_().entities()) {
            EntityRenderer renderer = e == self ? playerRenderer : entityRenderers.get(e.m_6095_());
            if (renderer == null || e.m_20182_().m_82557_(self.m_20182_()) > 32.0 * 32.0) continue;
            PoseStack pose = new PoseStack();
            pose.m_85837_(e.m_20185_() - camera.f_82479_, e.m_20186_() - camera.f_82480_, e.m_20189_() - camera.f_82481_);
            renderer.m_7392_(e == self ? f_91074_ : e, 0.0F, 1.0F, pose, world, FULL_BRIGHT);
        }
        drawQuads(world, graphics.image());
        MultiBufferSource.BufferSource hand = new MultiBufferSource.BufferSource();
        PoseStack arm = new PoseStack();
        arm.m_85837_(-0.45, -0.5, 0.35); // the right shoulder, reaching forward
        arm.m_252781_(new Quaternionf().rotationX((float) Math.toRadians(-75.0)));
        MinecraftForge.EVENT_BUS.post(new RenderArmEvent(arm, hand, FULL_BRIGHT, f_91074_));
        drawQuads(hand, graphics.image());
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, 1.0F));
        return graphics;
    }

    /** Projects the recorded quads (camera space: looking along +z, +x to the left, 70 degrees high) onto the image,
     * far ones first, each filled with its vertex colour times its texture's texel. */
    private void drawQuads(MultiBufferSource.BufferSource buffers, BufferedImage image) {
        record Quad(double depth, Polygon shape, Color color) {
        }
        double focal = image.getHeight() / 2.0 / Math.tan(Math.toRadians(35.0));
        List<Quad> quads = new ArrayList<>();
        buffers.getVertices().forEach((type, vertices) -> {
            for (int i = 0; i + 3 < vertices.size(); i += 4) {
                List<MultiBufferSource.Vertex> q = vertices.subList(i, i + 4);
                if (q.stream().anyMatch(v -> v.z() < 0.05)) continue;
                Polygon shape = new Polygon();
                for (MultiBufferSource.Vertex v : q) {
                    shape.addPoint((int) Math.round(image.getWidth() / 2.0 - focal * v.x() / v.z()),
                            (int) Math.round(image.getHeight() / 2.0 - focal * v.y() / v.z()));
                }
                MultiBufferSource.Vertex v = q.get(0);
                int texel = texel(type.texture(), q.stream().mapToDouble(MultiBufferSource.Vertex::u).average().orElse(0.0),
                        q.stream().mapToDouble(MultiBufferSource.Vertex::v).average().orElse(0.0));
                quads.add(new Quad(q.stream().mapToDouble(MultiBufferSource.Vertex::z).sum(), shape, new Color(v.r() * (texel >> 16 & 255) / 255,
                        v.g() * (texel >> 8 & 255) / 255, v.b() * (texel & 255) / 255, v.a() * (texel >>> 24) / 255)));
            }
        });
        quads.sort(Comparator.comparingDouble(Quad::depth).reversed());
        Graphics2D g = image.createGraphics();
        for (Quad q : quads) {
            g.setColor(q.color());
            g.fillPolygon(q.shape());
        }
        g.dispose();
    }

    /** The texel at (u, v) of a texture on the class path; one that isn't there is a colour of its id, as the HUD
     * stand-in paints its sprites. */
    private int texel(ResourceLocation id, double u, double v) {
        BufferedImage tex = textures.computeIfAbsent(id, t -> {
            try (InputStream in = Minecraft.class.getResourceAsStream("/assets/" + t.m_135827_() + "/" + t.m_135815_())) {
                return Optional.ofNullable(in == null ? null : ImageIO.read(in));
            } catch (IOException e) {
                return Optional.empty();
            }
        }).orElse(null);
        if (tex == null) return 0xFF000000 | id.toString().hashCode() & 0xFFFFFF;
        return tex.getRGB(Math.min(tex.getWidth() - 1, (int) (u * tex.getWidth())), Math.min(tex.getHeight() - 1, (int) (v * tex.getHeight())));
    }

    /** Host hook: renderScreen with the mouse off-screen, saved as a PNG. */
    public void saveScreen(Path png) throws IOException {
        renderScreen(-1, -1, 0.0F).save(png);
    }
}
