package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Profiles currently in Tenacity mode. Weak keys let unreferenced profiles drop out; nothing here is
 * saved, so TenacityEvents re-marks on every tick.
 */
public final class TenacityProfileRegistry {
    private static final Set<SymbioteProfile> TENACITY = Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<>()));

    private TenacityProfileRegistry() {
    }

    /**
     * A null profile is ignored.
     */
    public static void mark(final SymbioteProfile profile, final boolean tenacity) {
        if (profile == null) {
            return;
        }
        if (tenacity) {
            TENACITY.add(profile);
        } else {
            TENACITY.remove(profile);
        }
    }

    public static boolean isTenacity(final SymbioteProfile profile) {
        return profile != null && TENACITY.contains(profile);
    }
}
