package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteStrain;

import net.minecraft.server.level.ServerPlayer;

/**
 * Keeps the Veyl flag in the player's persistent data and mirrors it into VeylProfileRegistry;
 * its parent strain is ROYAL.
 */
public final class VeylState {
    public static final String NBT_KEY = "veyl_active";
    private static final String REJECTION_UNTIL = "veyl_rejection_until";
    private static final String AUTO_CONTROL_UNTIL = "veyl_auto_control_until";
    /** Runtime keys VeylEvents writes; set() clears them. */
    private static final String[] RUNTIME_KEYS = {
            "veyl_auto_control_until",
            "veyl_control_target",
            "veyl_demand_until",
            "veyl_first_rejection_rolled",
            "veyl_fragment_cooldown_until",
            "veyl_last_authority",
            "veyl_last_chatter",
            "veyl_last_control_roll",
            "veyl_last_crownflare",
            "veyl_last_demand",
            "veyl_last_melee",
            "veyl_last_tendril",
            "veyl_rejection_until",
            "veyl_throne_cooldown_until",
            "veyl_throne_until",
    };

    private VeylState() {}

    /**
     * Requires the flag plus a bonded profile that is not dormant; isMarked reads the flag only.
     */
    public static boolean isVeyl(ServerPlayer player) {
        return PhenotypeSwitch.isActive(player, NBT_KEY);
    }

    public static boolean isMarked(ServerPlayer player) {
        return PhenotypeSwitch.isMarked(player, NBT_KEY);
    }

    public static void set(ServerPlayer player, boolean enabled) {
        PhenotypeSwitch.set(player, NBT_KEY, enabled, SymbioteStrain.ROYAL, RUNTIME_KEYS);
    }

    /** True while the rejection VeylEvents started still lies ahead of game time. */
    public static boolean isRejecting(ServerPlayer player) {
        return isAhead(player, REJECTION_UNTIL);
    }

    /** True while the auto control VeylEvents started still lies ahead of game time. */
    public static boolean isAutoControlling(ServerPlayer player) {
        return isAhead(player, AUTO_CONTROL_UNTIL);
    }

    private static boolean isAhead(ServerPlayer player, String key) {
        return player != null && player.getPersistentData().m_128454_(key) > player.m_284548_().m_46467_();
    }
}
