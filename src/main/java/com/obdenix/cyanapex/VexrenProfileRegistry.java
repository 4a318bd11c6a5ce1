package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Profiles currently in Vexren mode. Weak keys let unreferenced profiles drop out; nothing here is
 * saved, so VexrenEvents re-marks on every tick.
 */
public final class VexrenProfileRegistry {
    private static final Set<SymbioteProfile> VEXREN = Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<>()));

    private VexrenProfileRegistry() {
    }

    /**
     * A null profile is ignored.
     */
    public static void mark(final SymbioteProfile profile, final boolean vexren) {
        if (profile == null) {
            return;
        }
        if (vexren) {
            VEXREN.add(profile);
        } else {
            VEXREN.remove(profile);
        }
    }

    public static boolean isVexren(final SymbioteProfile profile) {
        return profile != null && VEXREN.contains(profile);
    }
}
