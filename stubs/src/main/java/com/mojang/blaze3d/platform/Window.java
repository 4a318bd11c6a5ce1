// Stand-in for Minecraft 1.20.1's Window: a fixed-size window at GUI scale 1, whose GUI-scaled size is what screens
// lay out against.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width;
    private final int height;

    /** Host hook: a window of this many pixels, GUI scale 1. */
    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** getGuiScaledWidth */
    public int m_85445_() {
        return width;
    }

    /** getGuiScaledHeight */
    public int m_85446_() {
        return height;
    }
}
