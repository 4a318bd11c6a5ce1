package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Profiles currently in Viridian mode. Weak keys let unreferenced profiles drop out; nothing here is
 * saved, so ViridianEvents re-marks on every tick.
 */
public final class ViridianProfileRegistry {
    private static final Set<SymbioteProfile> VIRIDIAN = Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<>()));

    private ViridianProfileRegistry() {
    }

    /**
     * A null profile is ignored.
     */
    public static void mark(final SymbioteProfile profile, final boolean viridian) {
        if (profile == null) {
            return;
        }
        if (viridian) {
            VIRIDIAN.add(profile);
        } else {
            VIRIDIAN.remove(profile);
        }
    }

    public static boolean isViridian(final SymbioteProfile profile) {
        return profile != null && VIRIDIAN.contains(profile);
    }
}
