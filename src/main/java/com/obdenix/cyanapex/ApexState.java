/*
 * Tracks whether a server player is in the Apex state, using a flag in the player's persistent
 * data plus membership of the player's SymbioteProfile in ApexProfileRegistry. Turning the state
 * on through set clears the other strains' flags and registry marks, gives the profile the
 * PREDATOR strain and then marks it Apex. Turning it off only unmarks it. isApex also requires a
 * bonded, non-dormant profile, while isMarked reads the flag alone.
 */
package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteStrain;
import com.scout.symbiote.tracker.SymbioteTracker;

import net.minecraft.server.level.ServerPlayer;

public final class ApexState {
    private static final String NBT_KEY = "cyanapex_active";
    private static final String MANTLE_HIDDEN_KEY = "cyanapex_mantle_hidden";

    private ApexState() {}

    public static boolean isApex(ServerPlayer player) {
        // The flag alone is not enough: without a tracked profile that is bonded and not dormant
        // at the level's current m_46467_ value, this returns false.
        if (!player.getPersistentData().m_128471_(NBT_KEY)) {
            return false;
        }

        SymbioteProfile profile = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
        return profile != null
                && profile.stage.isBonded()
                && !profile.isDormant(player.m_284548_().m_46467_());
    }

    /**
     * Reads only the flag, so it stays true while the profile is missing or dormant, where isApex
     * returns false.
     */
    public static boolean isMarked(ServerPlayer player) {
        return player.getPersistentData().m_128471_(NBT_KEY);
    }

    /**
     * Null-safe, unlike isApex and isMarked; the hidden flag has its own key and is independent of
     * the Apex flag.
     */
    public static boolean isMantleHidden(ServerPlayer player) {
        return player != null && player.getPersistentData().m_128471_(MANTLE_HIDDEN_KEY);
    }

    public static void setMantleHidden(ServerPlayer player, boolean hidden) {
        if (player != null) {
            player.getPersistentData().m_128379_(MANTLE_HIDDEN_KEY, hidden);
        }
    }

    /**
     * Expects a non-null player. The profile is read before the branch, so for a player without
     * one yet, every registry mark below is a no-op on null until the profile is read again after
     * bonding.
     */
    public static void set(ServerPlayer player, boolean active) {
        player.getPersistentData().m_128379_(NBT_KEY, active);
        SymbioteProfile profile = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());

        if (active) {
            player.getPersistentData().m_128379_("plasma_active", false);
            player.getPersistentData().m_128379_("kiko_active", false);
            player.getPersistentData().m_128379_("viridian_active", false);
            player.getPersistentData().m_128379_("maeve_active", false);
            player.getPersistentData().m_128379_("vexren_active", false);
            player.getPersistentData().m_128379_("tenacity_active", false);
            player.getPersistentData().m_128379_("rayquaza_active", false);
            player.getPersistentData().m_128379_("reaper_active", false);
            player.getPersistentData().m_128379_("strawberry_active", false);
            player.getPersistentData().m_128379_("rook_active", false);
            player.getPersistentData().m_128379_("nexus_active", false);
            player.getPersistentData().m_128379_("juggernaut_active", false);
            player.getPersistentData().m_128379_("biohazard_active", false);
            player.getPersistentData().m_128379_("noctyra_active", false);
            player.getPersistentData().m_128379_("veyl_active", false);
            player.getPersistentData().m_128379_("nyctus_active", false);
            player.getPersistentData().m_128379_("vespera_active", false);
            NyctusProfileRegistry.mark(profile, false);
            VesperaProfileRegistry.mark(profile, false);
            // Also removes the plasma and maeve runtime keys so no latch or timer carries over
            // into the Apex state.
            player.getPersistentData().m_128473_("plasma_emergency_latch");
            player.getPersistentData().m_128473_("plasma_last_tendril");
            player.getPersistentData().m_128473_("plasma_last_hunger_drain");
            player.getPersistentData().m_128473_("maeve_emergency_latch");
            setMantleHidden(player, false);
            PlasmaProfileRegistry.mark(profile, false);
            KikoProfileRegistry.mark(profile, false);
            ViridianProfileRegistry.mark(profile, false);
            MaeveProfileRegistry.mark(profile, false);
            VexrenProfileRegistry.mark(profile, false);
            TenacityProfileRegistry.mark(profile, false);
            RayquazaProfileRegistry.mark(profile, false);
            ReaperProfileRegistry.mark(profile, false);
            StrawberryProfileRegistry.mark(profile, false);
            RookProfileRegistry.mark(profile, false);
            NexusProfileRegistry.mark(profile, false);
            JuggernautProfileRegistry.mark(profile, false);
            BiohazardProfileRegistry.mark(profile, false);
            NoctyraProfileRegistry.mark(profile, false);
            VeylProfileRegistry.mark(profile, false);

            // A bonded profile gets PREDATOR in place, followed by m_77762_ on the tracker;
            // otherwise onBond runs with PREDATOR and the profile is peeked again so the Apex mark
            // lands on the object the tracker now holds.
            if (profile != null && profile.stage.isBonded()) {
                profile.strain = SymbioteStrain.PREDATOR;
                SymbioteTracker.get(player.m_284548_()).m_77762_();
            } else {
                SymbioteTracker.onBond(player.m_284548_(), player, SymbioteStrain.PREDATOR);
                profile = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
            }
            ApexProfileRegistry.mark(profile, true);

            // Clamps leftover stamina, for example 150 down to 100 when staminaMax returns 100.
            if (profile != null && profile.stamina > profile.staminaMax()) {
                profile.stamina = profile.staminaMax();
            }
        } else {
            // Turning Apex off only unhides the mantle and drops the registry mark; bond, strain
            // and the other strains' flags stay as they are.
            setMantleHidden(player, false);
            ApexProfileRegistry.mark(profile, false);
        }
    }

}
