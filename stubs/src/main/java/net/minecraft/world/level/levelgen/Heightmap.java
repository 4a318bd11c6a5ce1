// Stand-in for Minecraft 1.20.1's Heightmap. The stand-in world has no leaves or fluids, so every type
// measures the same thing: one above the highest non-air block (see Level.m_5452_).
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG, WORLD_SURFACE, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES
    }
}
