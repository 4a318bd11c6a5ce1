package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Profiles currently in Nexus mode. Weak keys let unreferenced profiles drop out; nothing here is
 * saved, so NexusEvents re-marks on every tick.
 */
public final class NexusProfileRegistry {
    private static final Set<SymbioteProfile> NEXUS = Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<>()));

    private NexusProfileRegistry() {
    }

    /**
     * A null profile is ignored.
     */
    public static void mark(final SymbioteProfile profile, final boolean nexus) {
        if (profile == null) {
            return;
        }
        if (nexus) {
            NEXUS.add(profile);
        } else {
            NEXUS.remove(profile);
        }
    }

    public static boolean isNexus(final SymbioteProfile profile) {
        return profile != null && NEXUS.contains(profile);
    }
}
