package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Profiles currently in Rayquaza mode. Weak keys let unreferenced profiles drop out; nothing here is
 * saved, so RayquazaEvents re-marks on every tick.
 */
public final class RayquazaProfileRegistry {
    private static final Set<SymbioteProfile> RAYQUAZA = Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<>()));

    private RayquazaProfileRegistry() {
    }

    /**
     * A null profile is ignored.
     */
    public static void mark(final SymbioteProfile profile, final boolean rayquaza) {
        if (profile == null) {
            return;
        }
        if (rayquaza) {
            RAYQUAZA.add(profile);
        } else {
            RAYQUAZA.remove(profile);
        }
    }

    public static boolean isRayquaza(final SymbioteProfile profile) {
        return profile != null && RAYQUAZA.contains(profile);
    }
}
