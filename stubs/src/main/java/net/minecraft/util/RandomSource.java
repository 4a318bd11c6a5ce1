// Stand-in for Minecraft 1.20.1's RandomSource; create(seed) gives the same LCG sequence as java.util.Random, like vanilla's legacy source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int m_188503_(int bound);

    double m_188500_();

    /** create(seed) */
    static RandomSource m_216335_(long seed) {
        return new Legacy(seed);
    }

    final class Legacy implements RandomSource {
        private final Random r;

        Legacy(long seed) {
            r = new Random(seed);
        }

        public int m_188503_(int bound) { return r.nextInt(bound); }
        public double m_188500_() { return r.nextDouble(); }
    }
}
