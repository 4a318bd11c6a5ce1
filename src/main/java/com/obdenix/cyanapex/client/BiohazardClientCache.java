/*
 * Concurrent set of UUIDs flagged biohazard on this client: set adds or removes one id,
 * isBiohazard tests membership, and clear drops every entry.
 */
package com.obdenix.cyanapex.client;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class BiohazardClientCache {
    private static final Set<UUID> BIOHAZARD = ConcurrentHashMap.newKeySet();

    private BiohazardClientCache() {}

    public static boolean isBiohazard(UUID id) {
        return BIOHAZARD.contains(id);
    }

    public static void set(UUID id, boolean active) {
        if (active) BIOHAZARD.add(id);
        else BIOHAZARD.remove(id);
    }

    public static void clear() {
        BIOHAZARD.clear();
    }
}
