/*
 * Tracks which SymbioteProfile objects carry the plasma mark, using a set view over a synchronized
 * WeakHashMap so an entry goes away once its profile is otherwise unreachable. mark ignores null,
 * and isPlasma is false for null.
 */
package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class PlasmaProfileRegistry {
    private static final Set<SymbioteProfile> PLASMA = Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<>()));

    private PlasmaProfileRegistry() {
    }

    public static void mark(final SymbioteProfile profile, final boolean plasma) {
        if (profile == null) {
            return;
        }
        if (plasma) {
            PLASMA.add(profile);
        } else {
            PLASMA.remove(profile);
        }
    }

    public static boolean isPlasma(final SymbioteProfile profile) {
        return profile != null && PLASMA.contains(profile);
    }
}
