// Stand-in for Minecraft 1.20.1's Window: a fixed-size window whose GUI-scaled size is what screens lay out against.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width;
    private final int height;
    private double guiScale = 1.0;

    /** Host hook: a window of this many pixels, GUI scale 1. */
    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** setGuiScale */
    public void m_85378_(double scale) {
        this.guiScale = scale;
    }

    /** getGuiScaledWidth */
    public int m_85445_() {
        int w = (int) (width / guiScale);
        return width / guiScale > w ? w + 1 : w;
    }

    /** getGuiScaledHeight */
    public int m_85446_() {
        int h = (int) (height / guiScale);
        return height / guiScale > h ? h + 1 : h;
    }
}
