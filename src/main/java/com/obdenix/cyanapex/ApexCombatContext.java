/*
 * Keeps a per-thread mantle-autonomy flag that reads false until it is set.
 */
package com.obdenix.cyanapex;

public final class ApexCombatContext {
    private static final ThreadLocal<Boolean> MANTLE_AUTONOMY = ThreadLocal.withInitial(() -> Boolean.FALSE);

    private ApexCombatContext() {
    }

    public static void setMantleAutonomy(boolean active) {
        if (active) {
            MANTLE_AUTONOMY.set(Boolean.TRUE);
        } else {
            // Clearing removes the thread's entry instead of storing false, so the next read
            // returns the initial false.
            MANTLE_AUTONOMY.remove();
        }
    }

    public static boolean isMantleAutonomy() {
        return MANTLE_AUTONOMY.get();
    }
}
