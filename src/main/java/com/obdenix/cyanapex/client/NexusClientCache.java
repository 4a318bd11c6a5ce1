/*
 * Membership set of UUIDs flagged nexus: set puts one id in or takes it out, isNexus reports
 * presence, and clear forgets every id together.
 */
package com.obdenix.cyanapex.client;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class NexusClientCache {
    private static final Set<UUID> NEXUS = ConcurrentHashMap.newKeySet();

    private NexusClientCache() {}

    public static boolean isNexus(UUID id) {
        return NEXUS.contains(id);
    }

    public static void set(UUID id, boolean active) {
        if (active) NEXUS.add(id);
        else NEXUS.remove(id);
    }

    public static void clear() {
        NEXUS.clear();
    }
}
