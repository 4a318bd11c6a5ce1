package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteStrain;

import net.minecraft.server.level.ServerPlayer;

/**
 * Keeps the Rayquaza flag in the player's persistent data and mirrors it into RayquazaProfileRegistry;
 * its parent strain is SHADOW.
 */
public final class RayquazaState {
    public static final String NBT_KEY = "rayquaza_active";
    /** Written by ControlGrantEvents.toggle and carried over by ApexEvents.onClone. */
    public static final String CONTROL_GIVEN = "rayquaza_control_given";

    private RayquazaState() {}

    /**
     * Requires the flag plus a bonded profile that is not dormant; isMarked reads the flag only.
     */
    public static boolean isRayquaza(ServerPlayer player) {
        return PhenotypeSwitch.isActive(player, NBT_KEY);
    }

    public static boolean isMarked(ServerPlayer player) {
        return PhenotypeSwitch.isMarked(player, NBT_KEY);
    }

    public static void set(ServerPlayer player, boolean enabled) {
        PhenotypeSwitch.set(player, NBT_KEY, enabled, SymbioteStrain.SHADOW, CONTROL_GIVEN);
    }

    public static boolean isControlGiven(ServerPlayer player) {
        return player != null && player.getPersistentData().m_128471_(CONTROL_GIVEN);
    }
}
