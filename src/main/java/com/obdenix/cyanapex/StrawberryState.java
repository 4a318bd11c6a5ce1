package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteStrain;

import net.minecraft.server.level.ServerPlayer;

/**
 * Keeps the Strawberry flag in the player's persistent data and mirrors it into StrawberryProfileRegistry;
 * its parent strain is PREDATOR.
 */
public final class StrawberryState {
    public static final String NBT_KEY = "strawberry_active";

    private StrawberryState() {}

    /**
     * Requires the flag plus a bonded profile that is not dormant; isMarked reads the flag only.
     */
    public static boolean isStrawberry(ServerPlayer player) {
        return PhenotypeSwitch.isActive(player, NBT_KEY);
    }

    public static boolean isMarked(ServerPlayer player) {
        return PhenotypeSwitch.isMarked(player, NBT_KEY);
    }

    public static void set(ServerPlayer player, boolean enabled) {
        PhenotypeSwitch.set(player, NBT_KEY, enabled, SymbioteStrain.PREDATOR);
    }
}
