// Stand-in for Minecraft 1.20.1's ParticleTypes: only the particle the add-on sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("particle f_123810_");

    private ParticleTypes() {
    }
}
