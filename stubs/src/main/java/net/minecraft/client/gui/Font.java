// Stand-in for Minecraft 1.20.1's Font: measures and draws text with a java.awt font sized like the game's
// (line height 9, capitals about 7 px).
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class Font {
    private final java.awt.Font awtFont;
    private final FontMetrics metrics;

    public Font() {
        awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        prepare(g, 1.0F);
        metrics = g.getFontMetrics();
        g.dispose();
    }

    /** width */
    public int m_92895_(String text) {
        return metrics.stringWidth(text);
    }

    /** Draws text with its top-left corner at (x, y), scaled; colour is ARGB. */
    void draw(Graphics2D g, String text, float x, float y, float scale, int argb) {
        prepare(g, scale);
        g.setColor(new java.awt.Color(argb, true));
        g.drawString(text, x, y + 7.0F * scale);
    }

    private void prepare(Graphics2D g, float scale) {
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        g.setFont(scale == 1.0F ? awtFont : awtFont.deriveFont(awtFont.getSize2D() * scale));
    }
}
