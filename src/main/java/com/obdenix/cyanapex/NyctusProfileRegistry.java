package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Marks symbiote profiles belonging to the Nyctus host.
 * Uses a WeakHashMap-backed set so marked profiles can still be garbage collected.
 */
public final class NyctusProfileRegistry {

    /**
     * Synchronized, so marks from any thread are safe to combine. Weak keys let dropped profiles
     * leave the set.
     */
    private static final Set<SymbioteProfile> NYCTUS = Collections.newSetFromMap(
            Collections.synchronizedMap(new WeakHashMap<>())
    );

    private NyctusProfileRegistry() {}

    public static void mark(SymbioteProfile profile, boolean nyctus) {
        // A null profile is ignored. Unmarking a profile that was never marked changes nothing.
        if (profile == null) return;
        if (nyctus) {
            NYCTUS.add(profile);
        } else {
            NYCTUS.remove(profile);
        }
    }

    public static boolean isNyctus(SymbioteProfile profile) {
        return profile != null && NYCTUS.contains(profile);
    }
}
