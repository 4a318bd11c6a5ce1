// Stand-in for Minecraft 1.20.1's FluidState. The stand-in world has no fluids, so every block holds the empty one.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState();

    private FluidState() {
    }

    /** isEmpty */
    public boolean m_76178_() {
        return this == EMPTY;
    }
}
