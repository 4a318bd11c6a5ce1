/*
 * Holds the UUIDs flagged maeve in a concurrent set, so lookups and updates from different threads
 * need no extra locking; clear resets it at once.
 */
package com.obdenix.cyanapex.client;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class MaeveClientCache {
    private static final Set<UUID> MAEVE = ConcurrentHashMap.newKeySet();

    private MaeveClientCache() {}

    public static boolean isMaeve(UUID id) {
        return MAEVE.contains(id);
    }

    public static void set(UUID id, boolean active) {
        if (active) MAEVE.add(id);
        else MAEVE.remove(id);
    }

    public static void clear() {
        MAEVE.clear();
    }
}
