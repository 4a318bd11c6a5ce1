package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Profiles currently in Kiko mode. Weak keys let unreferenced profiles drop out; nothing here is
 * saved, so KikoEvents re-marks on every tick.
 */
public final class KikoProfileRegistry {
    private static final Set<SymbioteProfile> KIKO = Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<>()));

    private KikoProfileRegistry() {
    }

    /**
     * A null profile is ignored.
     */
    public static void mark(final SymbioteProfile profile, final boolean kiko) {
        if (profile == null) {
            return;
        }
        if (kiko) {
            KIKO.add(profile);
        } else {
            KIKO.remove(profile);
        }
    }

    public static boolean isKiko(final SymbioteProfile profile) {
        return profile != null && KIKO.contains(profile);
    }
}
