// Stand-in for Minecraft 1.20.1's GuiGraphics: draws GUI fills and text onto a java.awt BufferedImage
// (through the pose's translation and scale), so a screen can be saved as a PNG and looked at. An item is drawn as a
// square in a colour of its id (there are no textures), with its count; the drawn strings are kept for the host.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Vector3f;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    private final List<String> texts = new ArrayList<>();

    /** Host hook: draw onto an existing image. */
    public GuiGraphics(BufferedImage image) {
        this.image = image;
        this.g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
    }

    /** Host hook: a new opaque image of this GUI size, cleared to the given ARGB colour. */
    public GuiGraphics(int width, int height, int background) {
        this(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
        g.setColor(new Color(background, true));
        g.fillRect(0, 0, width, height);
    }

    public BufferedImage image() {
        return image;
    }

    /** Host hook: writes the image as a PNG (parent directories are created). */
    public void save(Path png) throws IOException {
        if (png.getParent() != null) Files.createDirectories(png.getParent());
        ImageIO.write(image, "png", png.toFile());
    }

    /** Host hook: every string drawn so far, in order. */
    public List<String> texts() {
        return texts;
    }

    /** fill(x1, y1, x2, y2, argb): corners in either order, alpha-blended. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = at(x1, y1), b = at(x2, y2);
        int minX = Math.round(Math.min(a.x, b.x)), maxX = Math.round(Math.max(a.x, b.x));
        int minY = Math.round(Math.min(a.y, b.y)), maxY = Math.round(Math.max(a.y, b.y));
        if ((color >>> 24) == 0 || maxX <= minX || maxY <= minY) return;
        g.setColor(new Color(color, true));
        g.fillRect(minX, minY, maxX - minX, maxY - minY);
    }

    /** drawString(font, text, x, y, color, shadow); returns the x after the text. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        texts.add(text);
        // As in the game, a colour with (almost) no alpha is drawn opaque.
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        float scale = pose.m_85850_().m_252922_().m00();
        if (shadow) {
            Vector3f s = at(x + 1, y + 1);
            font.draw(g, text, s.x, s.y, scale, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        }
        Vector3f p = at(x, y);
        font.draw(g, text, p.x, p.y, scale, color);
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    /** drawString(font, text, x, y, color) with shadow */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        return m_280056_(font, text, x, y, color, true);
    }

    /** drawString(font, component, x, y, color, shadow) */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    /** drawCenteredString(font, text, centreX, y, color) with shadow */
    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280488_(font, text, centerX - font.m_92895_(text) / 2, y, color);
    }

    /** renderItem: a 16x16 item at (x, y); nothing for an empty stack. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) m_280509_(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | ForgeRegistries.ITEMS.getKey(stack.m_41720_()).hashCode() & 0xFFFFFF);
    }

    /** renderItemDecorations: the count at the item's bottom right when above one. */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41613_() > 1) {
            String count = String.valueOf(stack.m_41613_());
            m_280056_(font, count, x + 17 - font.m_92895_(count), y + 9, 0xFFFFFFFF, true);
        }
    }

    private Vector3f at(float x, float y) {
        return pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0.0F));
    }
}
