/*
 * Keeps a process-wide set of SymbioteProfile objects marked as Apex: mark adds or removes a
 * profile, isApex checks membership, and both ignore null.
 */
package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class ApexProfileRegistry {

    /**
     * Weak keys let a profile leave the set once nothing else holds it, and the synchronized
     * wrapper guards each single add, remove or contains call.
     */
    private static final Set<SymbioteProfile> APEX =
            Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<>()));

    private ApexProfileRegistry() {
    }

    public static void mark(SymbioteProfile profile, boolean enabled) {
        if (profile == null) {
            return;
        }

        if (enabled) {
            APEX.add(profile);
        } else {
            APEX.remove(profile);
        }
    }

    public static boolean isApex(SymbioteProfile profile) {
        return profile != null && APEX.contains(profile);
    }
}
