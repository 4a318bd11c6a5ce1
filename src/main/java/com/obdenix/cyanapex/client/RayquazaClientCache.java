/*
 * Tracks UUIDs flagged rayquaza in a concurrent set; set(id, false) on an unknown id does nothing,
 * and clear removes every id in one call.
 */
package com.obdenix.cyanapex.client;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class RayquazaClientCache {
    private static final Set<UUID> RAYQUAZA = ConcurrentHashMap.newKeySet();

    private RayquazaClientCache() {}

    public static boolean isRayquaza(UUID id) {
        return RAYQUAZA.contains(id);
    }

    public static void set(UUID id, boolean active) {
        if (active) RAYQUAZA.add(id);
        else RAYQUAZA.remove(id);
    }

    public static void clear() {
        RAYQUAZA.clear();
    }
}
