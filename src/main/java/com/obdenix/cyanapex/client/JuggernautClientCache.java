/*
 * Tracks which UUIDs are flagged juggernaut in a concurrent set; set(id, true) adds, set(id,
 * false) removes, repeats change nothing, and clear empties it.
 */
package com.obdenix.cyanapex.client;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class JuggernautClientCache {
    private static final Set<UUID> JUGGERNAUT = ConcurrentHashMap.newKeySet();

    private JuggernautClientCache() {}

    public static boolean isJuggernaut(UUID id) {
        return JUGGERNAUT.contains(id);
    }

    public static void set(UUID id, boolean active) {
        if (active) JUGGERNAUT.add(id);
        else JUGGERNAUT.remove(id);
    }

    public static void clear() {
        JUGGERNAUT.clear();
    }
}
