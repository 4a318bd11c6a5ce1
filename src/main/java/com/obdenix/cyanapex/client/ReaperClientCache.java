/*
 * Holds the UUIDs of players flagged as Reaper in one static concurrent set; set adds or removes a
 * player by its flag, isReaper tests membership, and clear empties it.
 */
package com.obdenix.cyanapex.client;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ReaperClientCache {

    private static final Set<UUID> REAPER = ConcurrentHashMap.newKeySet();

    private ReaperClientCache() {}

    public static boolean isReaper(UUID playerId) {
        return REAPER.contains(playerId);
    }

    public static void set(UUID playerId, boolean reaper) {
        if (reaper) REAPER.add(playerId);
        else REAPER.remove(playerId);
    }

    public static void clear() {
        REAPER.clear();
    }
}
