package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Profiles currently in Rook mode. Weak keys let unreferenced profiles drop out; nothing here is
 * saved, so RookEvents re-marks on every tick.
 */
public final class RookProfileRegistry {
    private static final Set<SymbioteProfile> ROOK = Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<>()));

    private RookProfileRegistry() {
    }

    /**
     * A null profile is ignored.
     */
    public static void mark(final SymbioteProfile profile, final boolean rook) {
        if (profile == null) {
            return;
        }
        if (rook) {
            ROOK.add(profile);
        } else {
            ROOK.remove(profile);
        }
    }

    public static boolean isRook(final SymbioteProfile profile) {
        return profile != null && ROOK.contains(profile);
    }
}
