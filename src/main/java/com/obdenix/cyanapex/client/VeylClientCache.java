/*
 * Tracks players flagged as Veyl in a static concurrent set: set toggles membership by its
 * boolean, isVeyl reads it, clear empties it, and a null UUID throws NullPointerException.
 */
package com.obdenix.cyanapex.client;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class VeylClientCache {

    private static final Set<UUID> VEYL = ConcurrentHashMap.newKeySet();

    private VeylClientCache() {}

    public static boolean isVeyl(UUID playerId) {
        return VEYL.contains(playerId);
    }

    public static void set(UUID playerId, boolean veyl) {
        if (veyl) VEYL.add(playerId);
        else VEYL.remove(playerId);
    }

    public static void clear() {
        VEYL.clear();
    }
}
