package com.obdenix.cyanapex.client;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Client-side set of UUIDs marked Faesaral (Cyan Apex). It is concurrent, so no locking is needed.
 */
public final class ApexClientCache {
    private static final Set<UUID> APEX = ConcurrentHashMap.newKeySet();

    private ApexClientCache() {}

    public static boolean isApex(UUID id) {
        return APEX.contains(id);
    }

    /**
     * A null id throws. Repeated adds keep one entry, and removing an absent id does nothing.
     */
    public static void set(UUID id, boolean active) {
        if (active) APEX.add(id);
        else APEX.remove(id);
    }

    public static void clear() {
        APEX.clear();
    }
}
