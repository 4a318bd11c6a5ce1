/*
 * Keeps a static concurrent set of player UUIDs flagged as Viridian; set with true adds, set with
 * false removes, isViridian checks membership and clear forgets every player.
 */
package com.obdenix.cyanapex.client;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ViridianClientCache {

    private static final Set<UUID> VIRIDIAN = ConcurrentHashMap.newKeySet();

    private ViridianClientCache() {}

    public static boolean isViridian(UUID playerId) {
        return VIRIDIAN.contains(playerId);
    }

    public static void set(UUID playerId, boolean viridian) {
        if (viridian) VIRIDIAN.add(playerId);
        else VIRIDIAN.remove(playerId);
    }

    public static void clear() {
        VIRIDIAN.clear();
    }
}
