/*
 * Tracks players flagged as Rook in a static concurrent set shared by every caller; passing false
 * to set removes the player, and a null UUID throws NullPointerException.
 */
package com.obdenix.cyanapex.client;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class RookClientCache {

    private static final Set<UUID> ROOK = ConcurrentHashMap.newKeySet();

    private RookClientCache() {}

    public static boolean isRook(UUID playerId) {
        return ROOK.contains(playerId);
    }

    public static void set(UUID playerId, boolean rook) {
        if (rook) ROOK.add(playerId);
        else ROOK.remove(playerId);
    }

    public static void clear() {
        ROOK.clear();
    }
}
