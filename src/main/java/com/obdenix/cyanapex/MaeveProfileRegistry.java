package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Profiles currently in Maeve mode. Weak keys let unreferenced profiles drop out; nothing here is
 * saved, so MaeveEvents re-marks on every tick.
 */
public final class MaeveProfileRegistry {
    private static final Set<SymbioteProfile> MAEVE = Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<>()));

    private MaeveProfileRegistry() {
    }

    /**
     * A null profile is ignored.
     */
    public static void mark(final SymbioteProfile profile, final boolean maeve) {
        if (profile == null) {
            return;
        }
        if (maeve) {
            MAEVE.add(profile);
        } else {
            MAEVE.remove(profile);
        }
    }

    public static boolean isMaeve(final SymbioteProfile profile) {
        return profile != null && MAEVE.contains(profile);
    }
}
