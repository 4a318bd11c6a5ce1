package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Profiles currently in Strawberry mode. Weak keys let unreferenced profiles drop out; nothing here is
 * saved, so StrawberryEvents re-marks on every tick.
 */
public final class StrawberryProfileRegistry {
    private static final Set<SymbioteProfile> STRAWBERRY = Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<>()));

    private StrawberryProfileRegistry() {
    }

    /**
     * A null profile is ignored.
     */
    public static void mark(final SymbioteProfile profile, final boolean strawberry) {
        if (profile == null) {
            return;
        }
        if (strawberry) {
            STRAWBERRY.add(profile);
        } else {
            STRAWBERRY.remove(profile);
        }
    }

    public static boolean isStrawberry(final SymbioteProfile profile) {
        return profile != null && STRAWBERRY.contains(profile);
    }
}
