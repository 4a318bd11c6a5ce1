/*
 * Concurrent set of UUIDs flagged noctyra; adding an id already present or removing one that is
 * absent leaves the set unchanged, and clear empties it.
 */
package com.obdenix.cyanapex.client;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class NoctyraClientCache {
    private static final Set<UUID> NOCTYRA = ConcurrentHashMap.newKeySet();

    private NoctyraClientCache() {}

    public static boolean isNoctyra(UUID id) {
        return NOCTYRA.contains(id);
    }

    public static void set(UUID id, boolean active) {
        if (active) NOCTYRA.add(id);
        else NOCTYRA.remove(id);
    }

    public static void clear() {
        NOCTYRA.clear();
    }
}
