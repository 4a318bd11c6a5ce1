/*
 * Concurrent set of UUIDs flagged kiko; a null id throws NullPointerException in every method but
 * clear, since ConcurrentHashMap key sets reject null.
 */
package com.obdenix.cyanapex.client;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class KikoClientCache {
    private static final Set<UUID> KIKO = ConcurrentHashMap.newKeySet();

    private KikoClientCache() {
    }

    public static boolean isKiko(UUID id) {
        return KIKO.contains(id);
    }

    public static void set(UUID id, boolean active) {
        if (active) KIKO.add(id);
        else KIKO.remove(id);
    }

    public static void clear() {
        KIKO.clear();
    }
}
