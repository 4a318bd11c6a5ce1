/*
 * Holds the Vexren flag for each player as membership in a static concurrent set, so reads and
 * writes from different threads need no extra locking; clear removes all players.
 */
package com.obdenix.cyanapex.client;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class VexrenClientCache {

    private static final Set<UUID> VEXREN = ConcurrentHashMap.newKeySet();

    private VexrenClientCache() {}

    public static boolean isVexren(UUID playerId) {
        return VEXREN.contains(playerId);
    }

    public static void set(UUID playerId, boolean vexren) {
        if (vexren) VEXREN.add(playerId);
        else VEXREN.remove(playerId);
    }

    public static void clear() {
        VEXREN.clear();
    }
}
