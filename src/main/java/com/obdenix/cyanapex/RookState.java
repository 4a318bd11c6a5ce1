package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteStrain;

import net.minecraft.server.level.ServerPlayer;

/**
 * Keeps the Rook flag in the player's persistent data and mirrors it into RookProfileRegistry;
 * its parent strain is PREDATOR.
 */
public final class RookState {
    public static final String NBT_KEY = "rook_active";

    private RookState() {}

    /**
     * Requires the flag plus a bonded profile that is not dormant; isMarked reads the flag only.
     */
    public static boolean isRook(ServerPlayer player) {
        return PhenotypeSwitch.isActive(player, NBT_KEY);
    }

    public static boolean isMarked(ServerPlayer player) {
        return PhenotypeSwitch.isMarked(player, NBT_KEY);
    }

    public static void set(ServerPlayer player, boolean enabled) {
        PhenotypeSwitch.set(player, NBT_KEY, enabled, SymbioteStrain.PREDATOR);
    }
}
