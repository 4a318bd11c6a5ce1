/*
 * Keeps a static, thread-safe set of player UUIDs flagged as Strawberry: set adds the player when
 * the flag is true and removes it otherwise, isStrawberry reads membership, and clear resets
 * everything.
 */
package com.obdenix.cyanapex.client;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class StrawberryClientCache {

    private static final Set<UUID> STRAWBERRY = ConcurrentHashMap.newKeySet();

    private StrawberryClientCache() {}

    public static boolean isStrawberry(UUID playerId) {
        return STRAWBERRY.contains(playerId);
    }

    public static void set(UUID playerId, boolean strawberry) {
        if (strawberry) STRAWBERRY.add(playerId);
        else STRAWBERRY.remove(playerId);
    }

    public static void clear() {
        STRAWBERRY.clear();
    }
}
