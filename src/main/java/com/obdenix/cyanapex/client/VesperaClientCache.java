/*
 * Stores players flagged as Vespera in a static concurrent set; isVespera answers false for any
 * UUID never set or last set to false, and clear empties the set.
 */
package com.obdenix.cyanapex.client;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class VesperaClientCache {

    private static final Set<UUID> VESPERA = ConcurrentHashMap.newKeySet();

    private VesperaClientCache() {}

    public static boolean isVespera(UUID playerId) {
        return VESPERA.contains(playerId);
    }

    public static void set(UUID playerId, boolean vespera) {
        if (vespera) VESPERA.add(playerId);
        else VESPERA.remove(playerId);
    }

    public static void clear() {
        VESPERA.clear();
    }
}
