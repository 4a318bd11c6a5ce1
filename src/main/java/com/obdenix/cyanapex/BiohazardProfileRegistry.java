/*
 * Keeps a process-wide set of SymbioteProfile objects marked as Biohazard: mark adds or removes a
 * profile, isBiohazard checks membership, and both ignore null.
 */
package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class BiohazardProfileRegistry {
    /**
     * Weak keys let a profile leave the set once unreferenced, and the synchronized wrapper guards
     * each single add, remove or contains call.
     */
    private static final Set<SymbioteProfile> BIOHAZARD =
            Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<>()));

    private BiohazardProfileRegistry() {
    }

    public static void mark(SymbioteProfile profile, boolean active) {
        if (profile == null) {
            return;
        }
        if (active) {
            BIOHAZARD.add(profile);
        } else {
            BIOHAZARD.remove(profile);
        }
    }

    public static boolean isBiohazard(SymbioteProfile profile) {
        return profile != null && BIOHAZARD.contains(profile);
    }
}
