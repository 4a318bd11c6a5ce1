// Stand-in for Minecraft 1.20.1's ParticleOptions: what a level is asked to show (see ServerLevel.m_8767_).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
