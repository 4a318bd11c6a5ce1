/*
 * Keeps the UUIDs flagged nyctus in a concurrent set that set fills or trims one id at a time and
 * clear wipes entirely.
 */
package com.obdenix.cyanapex.client;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class NyctusClientCache {
    private static final Set<UUID> NYCTUS = ConcurrentHashMap.newKeySet();

    private NyctusClientCache() {}

    public static boolean isNyctus(UUID id) {
        return NYCTUS.contains(id);
    }

    public static void set(UUID id, boolean active) {
        if (active) NYCTUS.add(id);
        else NYCTUS.remove(id);
    }

    public static void clear() {
        NYCTUS.clear();
    }
}
