package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Profiles currently in Reaper mode. Weak keys let unreferenced profiles drop out; nothing here is
 * saved, so ReaperEvents re-marks on every tick.
 */
public final class ReaperProfileRegistry {
    private static final Set<SymbioteProfile> REAPER = Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<>()));

    private ReaperProfileRegistry() {
    }

    /**
     * A null profile is ignored.
     */
    public static void mark(final SymbioteProfile profile, final boolean reaper) {
        if (profile == null) {
            return;
        }
        if (reaper) {
            REAPER.add(profile);
        } else {
            REAPER.remove(profile);
        }
    }

    public static boolean isReaper(final SymbioteProfile profile) {
        return profile != null && REAPER.contains(profile);
    }
}
