// Stand-in for Minecraft 1.20.1's KeyMapping: a named key binding that is down while its key is held and counts its
// presses until each is consumed once.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
    }

    /** getName */
    public String m_90860_() {
        return name;
    }

    /** isDown */
    public boolean m_90857_() {
        return isDown;
    }

    /** consumeClick: true once for each press not yet consumed. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** setDown; going down counts a press, as the game's key handler does. */
    public void m_7249_(boolean down) {
        if (down && !isDown) clickCount++;
        isDown = down;
    }
}
