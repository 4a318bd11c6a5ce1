/*
 * Concurrent set of UUIDs flagged plasma; isPlasma is a plain membership test, set adds or removes
 * by the flag, and clear drops all ids.
 */
package com.obdenix.cyanapex.client;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PlasmaClientCache {
    private static final Set<UUID> PLASMA = ConcurrentHashMap.newKeySet();

    private PlasmaClientCache() {}

    public static boolean isPlasma(UUID id) {
        return PLASMA.contains(id);
    }

    public static void set(UUID id, boolean active) {
        if (active) PLASMA.add(id);
        else PLASMA.remove(id);
    }

    public static void clear() {
        PLASMA.clear();
    }
}
