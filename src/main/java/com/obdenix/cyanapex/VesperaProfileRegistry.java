/*
 * Tracks which SymbioteProfile objects count as Vespera. VesperaEvents re-marks a profile each
 * tick, and VesperaState.set marks or unmarks it.
 */
package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Identity side-table of profiles currently marked as Vespera.
 */
public final class VesperaProfileRegistry {
    /**
     * Weak keys let a profile drop out once nothing else references it, and both methods ignore
     * null.
     */
    private static final Set<SymbioteProfile> VESPERA =
        Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<>()));

    private VesperaProfileRegistry() {}

    public static void mark(SymbioteProfile profile, boolean active) {
        if (profile == null) return;
        if (active) VESPERA.add(profile);
        else        VESPERA.remove(profile);
    }

    public static boolean isVespera(SymbioteProfile profile) {
        return profile != null && VESPERA.contains(profile);
    }
}
