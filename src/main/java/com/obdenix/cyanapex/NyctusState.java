/*
 * Stores whether a player has the Nyctus phenotype as a flag in persistent data, alongside
 * per-player deadline, target and timestamp keys used while it is active. isNyctus combines that
 * flag with the tracker's profile and requires a bonded symbiote that is not dormant, while
 * isMarked reads only the flag. set switches the phenotype: enabling clears the other phenotype
 * flags and registry marks it lists, resets the runtime keys and bonds or re-strains the profile
 * as PREDATOR. Disabling resets the keys and aborts any running seizure.
 */
package com.obdenix.cyanapex;

import com.scout.symbiote.ability.DeepSeizure;
import com.scout.symbiote.ability.WalkSeizure;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteStrain;
import com.scout.symbiote.tracker.SymbioteTracker;

import net.minecraft.server.level.ServerPlayer;

public final class NyctusState {
    public static final String NBT_KEY = "nyctus_active";
    /**
     * clearRuntimeFlags removes every key from AUTO_CONTROL_UNTIL through LAST_CHATTER, so any new
     * runtime key added here needs a matching removal there.
     */
    public static final String AUTO_CONTROL_UNTIL = "nyctus_auto_control_until";
    public static final String CONTROL_TARGET = "nyctus_control_target";
    public static final String LAST_CONTROL = "nyctus_last_control";
    public static final String LAST_TENDRIL = "nyctus_last_tendril";
    public static final String LAST_MELEE = "nyctus_last_melee";
    public static final String APEX_UNTIL = "nyctus_apex_until";
    public static final String APEX_COOLDOWN_UNTIL = "nyctus_apex_cooldown_until";
    public static final String SENSES_DISRUPTED_UNTIL = "nyctus_senses_disrupted_until";
    public static final String LAST_CHATTER = "nyctus_last_chatter";

    private NyctusState() {
    }

    /**
     * Reports false when the profile is missing, unbonded or dormant at the level's current
     * m_46467_ value, even while isMarked still reports true.
     */
    public static boolean isNyctus(final ServerPlayer player) {
        if (player == null || !player.getPersistentData().m_128471_(NBT_KEY)) {
            return false;
        }
        final SymbioteProfile profile = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
        return profile != null && profile.stage.isBonded() && !profile.isDormant(player.m_284548_().m_46467_());
    }

    public static boolean isMarked(final ServerPlayer player) {
        return player != null && player.getPersistentData().m_128471_(NBT_KEY);
    }

    /**
     * This check and the two below are true only while the stored deadline is strictly greater
     * than the level's m_46467_ value: a stored 1200 reads true at 1199 and false at 1200.
     */
    public static boolean isAutoControlling(final ServerPlayer player) {
        return player != null && player.getPersistentData().m_128454_(AUTO_CONTROL_UNTIL) > player.m_284548_().m_46467_();
    }

    public static boolean isApexMode(final ServerPlayer player) {
        return player != null && player.getPersistentData().m_128454_(APEX_UNTIL) > player.m_284548_().m_46467_();
    }

    public static boolean sensesDisrupted(final ServerPlayer player) {
        return player != null && player.getPersistentData().m_128454_(SENSES_DISRUPTED_UNTIL) > player.m_284548_().m_46467_();
    }

    /**
     * A null player is ignored, and the flag is written before the profile is looked up.
     */
    public static void set(final ServerPlayer player, final boolean enabled) {
        if (player == null) {
            return;
        }
        player.getPersistentData().m_128379_(NBT_KEY, enabled);
        SymbioteProfile profile = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
        // Every other phenotype flag in this list is set false, so among these keys only Nyctus
        // stays set.
        if (enabled) {
            player.getPersistentData().m_128379_("cyanapex_active", false);
            player.getPersistentData().m_128379_(PlasmaState.NBT_KEY, false);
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
            player.getPersistentData().m_128379_("vespera_active", false);
            // Drops runtime keys left from an earlier activation so windows and cooldowns start
            // fresh.
            clearRuntimeFlags(player);
            ApexProfileRegistry.mark(profile, false);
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
            VesperaProfileRegistry.mark(profile, false);
            // A bonded profile only changes strain, followed by the tracker's m_77762_. Otherwise
            // onBond runs with PREDATOR and the profile is read again, so the mark and clamp below
            // act on the tracker's current entry.
            if (profile != null && profile.stage.isBonded()) {
                profile.strain = SymbioteStrain.PREDATOR;
                SymbioteTracker.get(player.m_284548_()).m_77762_();
            } else {
                SymbioteTracker.onBond(player.m_284548_(), player, SymbioteStrain.PREDATOR);
                profile = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
            }
            NyctusProfileRegistry.mark(profile, true);
            // Clamps stamina down to staminaMax, e.g. 120 with a maximum of 100 becomes 100.
            if (profile != null && profile.stamina > profile.staminaMax()) {
                profile.stamina = profile.staminaMax();
            }
            return;
        }
        // Disabling leaves the profile's strain and bond untouched.
        clearRuntimeFlags(player);
        NyctusProfileRegistry.mark(profile, false);
        // Active WalkSeizure or DeepSeizure runs are aborted with the reason nyctus_disabled.
        // Without a profile, nothing is aborted.
        if (profile != null) {
            if (WalkSeizure.isActive(player.m_20148_())) {
                WalkSeizure.abort(player, player.m_284548_(), profile, "nyctus_disabled");
            }
            if (DeepSeizure.isActive(player.m_20148_())) {
                DeepSeizure.abort(player, player.m_284548_(), profile, "nyctus_disabled");
            }
        }
    }

    /**
     * Leaves NBT_KEY alone, which lets both the enable and disable paths of set call it.
     */
    public static void clearRuntimeFlags(final ServerPlayer player) {
        if (player == null) {
            return;
        }
        player.getPersistentData().m_128473_(AUTO_CONTROL_UNTIL);
        player.getPersistentData().m_128473_(CONTROL_TARGET);
        player.getPersistentData().m_128473_(LAST_CONTROL);
        player.getPersistentData().m_128473_(LAST_TENDRIL);
        player.getPersistentData().m_128473_(LAST_MELEE);
        player.getPersistentData().m_128473_(APEX_UNTIL);
        player.getPersistentData().m_128473_(APEX_COOLDOWN_UNTIL);
        player.getPersistentData().m_128473_(SENSES_DISRUPTED_UNTIL);
        player.getPersistentData().m_128473_(LAST_CHATTER);
    }
}
