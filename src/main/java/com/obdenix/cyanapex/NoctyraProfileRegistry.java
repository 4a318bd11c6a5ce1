package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Profiles currently in Noctyra mode. Weak keys let unreferenced profiles drop out; nothing here is
 * saved, so NoctyraEvents re-marks on every tick.
 */
public final class NoctyraProfileRegistry {
    private static final Set<SymbioteProfile> NOCTYRA = Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<>()));

    private NoctyraProfileRegistry() {
    }

    /**
     * A null profile is ignored.
     */
    public static void mark(final SymbioteProfile profile, final boolean noctyra) {
        if (profile == null) {
            return;
        }
        if (noctyra) {
            NOCTYRA.add(profile);
        } else {
            NOCTYRA.remove(profile);
        }
    }

    public static boolean isNoctyra(final SymbioteProfile profile) {
        return profile != null && NOCTYRA.contains(profile);
    }
}
