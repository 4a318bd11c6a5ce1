package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Profiles currently in Veyl mode. Weak keys let unreferenced profiles drop out; nothing here is
 * saved, so VeylEvents re-marks on every tick.
 */
public final class VeylProfileRegistry {
    private static final Set<SymbioteProfile> VEYL = Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<>()));

    private VeylProfileRegistry() {
    }

    /**
     * A null profile is ignored.
     */
    public static void mark(final SymbioteProfile profile, final boolean veyl) {
        if (profile == null) {
            return;
        }
        if (veyl) {
            VEYL.add(profile);
        } else {
            VEYL.remove(profile);
        }
    }

    public static boolean isVeyl(final SymbioteProfile profile) {
        return profile != null && VEYL.contains(profile);
    }
}
