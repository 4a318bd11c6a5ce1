// Stand-in for Minecraft 1.20.1's Shapes: the empty shape and the full block.
package net.minecraft.world.phys.shapes;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(true);
    private static final VoxelShape BLOCK = new VoxelShape(false);

    private Shapes() {
    }

    /** empty() */
    public static VoxelShape m_83040_() {
        return EMPTY;
    }

    /** block() */
    public static VoxelShape m_83144_() {
        return BLOCK;
    }
}
