package com.obdenix.cyanapex;

import net.minecraft.server.level.ServerPlayer;

/** Shared access to the "give the symbiote control" flag. */
public final class ControlGrantState {
    /**
     * Key in the player's persistent data. Renaming it loses every grant already stored.
     */
    public static final String KEY = "symexp_control_given";

    private ControlGrantState() {
    }

    /** True while the host has handed movement over to their symbiote. */
    public static boolean isGranted(ServerPlayer player) {
        // A null player, or a missing key, reads as not granted.
        return player != null && player.getPersistentData().m_128471_(KEY);
    }

    /** Grant or revoke control. */
    public static void setGranted(ServerPlayer player, boolean granted) {
        if (player != null) {
            player.getPersistentData().m_128379_(KEY, granted);
        }
    }
}
