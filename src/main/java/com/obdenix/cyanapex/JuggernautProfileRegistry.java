/*
 * Flags profile objects as running the Juggernaut loadout, holding them weakly so a discarded
 * profile drops out of the set on garbage collection.
 */
package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Marks SymbioteProfile references that are currently running the Juggernaut loadout. */
public final class JuggernautProfileRegistry {
    /**
     * Synchronized so marks and queries from different threads don't corrupt the map; membership
     * follows the profile's equals and hashCode.
     */
    private static final Set<SymbioteProfile> JUGGERNAUT =
            Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<>()));

    private JuggernautProfileRegistry() {}

    public static void mark(SymbioteProfile profile, boolean active) {
        if (profile == null) return;
        if (active) JUGGERNAUT.add(profile);
        else JUGGERNAUT.remove(profile);
    }

    public static boolean isJuggernaut(SymbioteProfile profile) {
        return profile != null && JUGGERNAUT.contains(profile);
    }
}
