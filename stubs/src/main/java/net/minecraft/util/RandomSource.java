// Stand-in for Minecraft 1.20.1's RandomSource; create(seed) gives the same LCG sequence as java.util.Random, like vanilla's legacy source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int m_188503_(int bound);

    double m_188500_();

    float m_188501_();

    boolean m_188499_();

    long m_188505_();

    /** create(seed) */
    static RandomSource m_216335_(long seed) {
        return new Legacy(seed);
    }

    /** create() with a random seed */
    static RandomSource m_216327_() {
        return new Legacy(new Random().nextLong());
    }

    final class Legacy implements RandomSource {
        private final Random r;

        Legacy(long seed) {
            r = new Random(seed);
        }

        public int m_188503_(int bound) { return r.nextInt(bound); }
        public double m_188500_() { return r.nextDouble(); }
        public float m_188501_() { return r.nextFloat(); }
        public boolean m_188499_() { return r.nextBoolean(); }
        public long m_188505_() { return r.nextLong(); }
    }
}
