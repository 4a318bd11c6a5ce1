/*
 * Records which player UUIDs are flagged as Tenacity in a static concurrent set; repeated set
 * calls with the same flag leave one entry, and clear forgets every player at once.
 */
package com.obdenix.cyanapex.client;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class TenacityClientCache {

    private static final Set<UUID> TENACITY = ConcurrentHashMap.newKeySet();

    private TenacityClientCache() {}

    public static boolean isTenacity(UUID playerId) {
        return TENACITY.contains(playerId);
    }

    public static void set(UUID playerId, boolean tenacity) {
        if (tenacity) TENACITY.add(playerId);
        else TENACITY.remove(playerId);
    }

    public static void clear() {
        TENACITY.clear();
    }
}
