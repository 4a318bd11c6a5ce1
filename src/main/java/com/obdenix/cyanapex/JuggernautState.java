/*
 * Switches a player into or out of the Juggernaut phenotype and clears its per-player timers.
 * set() writes both the persistent NBT_KEY flag and the JuggernautProfileRegistry mark.
 * isJuggernaut also requires a bonded, non-dormant profile, while isMarked checks the flag alone.
 * Enabling turns off every other phenotype's active flag and registry mark and forces the strain
 * to PREDATOR.
 */
package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteStrain;
import com.scout.symbiote.tracker.SymbioteTracker;

import net.minecraft.server.level.ServerPlayer;

public final class JuggernautState {
    public static final String NBT_KEY = "juggernaut_active";

    private JuggernautState() {}

    /**
     * The flag alone is not enough: while the symbiote is dormant or unbonded this returns false
     * even though NBT_KEY stays true, so the state counts again once the profile is active.
     */
    public static boolean isJuggernaut(ServerPlayer player) {
        if (player == null || !player.getPersistentData().m_128471_(NBT_KEY)) return false;
        SymbioteProfile p = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
        return p != null && p.stage.isBonded() && !p.isDormant(player.m_284548_().m_46467_());
    }

    /**
     * Flag-only check; it is true even while the symbiote is dormant or unbonded, so use
     * isJuggernaut when the profile must be usable.
     */
    public static boolean isMarked(ServerPlayer player) {
        return player != null && player.getPersistentData().m_128471_(NBT_KEY);
    }

    // flags: juggernaut_last_auto_tendril, juggernaut_rescue_target,
    // juggernaut_rescue_threat, juggernaut_rescue_until,
    // juggernaut_last_rescue, juggernaut_last_pet, juggernaut_next_chatter,
    // juggernaut_last_sleep_reminder, juggernaut_last_rival_stress,
    // juggernaut_sound_overload_until, juggernaut_rage_until,
    // juggernaut_last_rage_attack, juggernaut_last_rage_end,
    // juggernaut_last_hunger,
    // juggernaut_last_weapon_warning, juggernaut_last_armor_warning,
    // juggernaut_last_rival_warning, juggernaut_active.
    public static final String LAST_AUTO_TENDRIL = "juggernaut_last_auto_tendril";
    public static final String RESCUE_TARGET = "juggernaut_rescue_target";
    public static final String RESCUE_THREAT = "juggernaut_rescue_threat";
    public static final String RESCUE_UNTIL = "juggernaut_rescue_until";
    public static final String LAST_RESCUE = "juggernaut_last_rescue";
    public static final String LAST_PET = "juggernaut_last_pet";
    public static final String NEXT_CHATTER = "juggernaut_next_chatter";
    public static final String LAST_SLEEP_REMINDER = "juggernaut_last_sleep_reminder";
    public static final String LAST_RIVAL_STRESS = "juggernaut_last_rival_stress";
    public static final String SOUND_OVERLOAD_UNTIL = "juggernaut_sound_overload_until";
    public static final String RAGE_UNTIL = "juggernaut_rage_until";
    public static final String LAST_RAGE_ATTACK = "juggernaut_last_rage_attack";
    public static final String LAST_RAGE_END = "juggernaut_last_rage_end";
    public static final String LAST_HUNGER = "juggernaut_last_hunger";
    public static final String LAST_WEAPON_WARNING = "juggernaut_last_weapon_warning";
    public static final String LAST_ARMOR_WARNING = "juggernaut_last_armor_warning";
    public static final String LAST_RIVAL_WARNING = "juggernaut_last_rival_warning";

    public static void set(ServerPlayer player, boolean active) {
        if (player == null) return;
        // The flag is written before the profile lookup, so it changes even when the player has no
        // profile.
        player.getPersistentData().m_128379_(NBT_KEY, active);
        SymbioteProfile profile = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
        // Enabling makes the phenotype exclusive: every other active flag is written false and
        // every other registry mark removed, so the player never carries two phenotype flags at
        // once.
        if (active) {
            player.getPersistentData().m_128379_("cyanapex_active", false);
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
            player.getPersistentData().m_128379_("biohazard_active", false);
            player.getPersistentData().m_128379_("noctyra_active", false);
            player.getPersistentData().m_128379_("veyl_active", false);
            player.getPersistentData().m_128379_("nyctus_active", false);
            player.getPersistentData().m_128379_("vespera_active", false);
            NyctusProfileRegistry.mark(profile, false);
            VesperaProfileRegistry.mark(profile, false);
            clearRuntimeFlags(player);
            ApexProfileRegistry.mark(profile, false);
            NoctyraProfileRegistry.mark(profile, false);
            VeylProfileRegistry.mark(profile, false);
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
            BiohazardProfileRegistry.mark(profile, false);
            // With no bonded profile the player is bonded as PREDATOR and the profile is looked up
            // again, because the earlier reference may be null or not the bonded one, and marking
            // it would tag the wrong object.
            if (profile == null || !profile.stage.isBonded()) {
                SymbioteTracker.onBond(player.m_284548_(), player, SymbioteStrain.PREDATOR);
                profile = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
            } else {
                profile.strain = SymbioteStrain.PREDATOR;
                SymbioteTracker.get(player.m_284548_()).m_77762_();
            }
            // profile can still be null here; mark() returns early on null, so this is then a
            // no-op.
            JuggernautProfileRegistry.mark(profile, true);
            // Caps stamina at staminaMax() so a value carried over from the earlier state cannot
            // exceed it.
            if (profile != null && profile.stamina > profile.staminaMax()) profile.stamina = profile.staminaMax();
        } else {
            // Disabling leaves the other phenotypes' flags alone: it clears Juggernaut's timers,
            // drops the Juggernaut and Biohazard marks, and has JuggernautEvents remove the
            // natural armor.
            clearRuntimeFlags(player);
            JuggernautProfileRegistry.mark(profile, false);
            BiohazardProfileRegistry.mark(profile, false);
            JuggernautEvents.removeNaturalArmor(player);
        }
    }

    /**
     * Clears the 17 timer and rescue keys but not NBT_KEY, so calling this alone leaves the player
     * marked. set() calls it on both enable and disable.
     */
    public static void clearRuntimeFlags(ServerPlayer player) {
        if (player == null) return;
        player.getPersistentData().m_128473_(LAST_AUTO_TENDRIL);
        player.getPersistentData().m_128473_(RESCUE_TARGET);
        player.getPersistentData().m_128473_(RESCUE_THREAT);
        player.getPersistentData().m_128473_(RESCUE_UNTIL);
        player.getPersistentData().m_128473_(LAST_RESCUE);
        player.getPersistentData().m_128473_(LAST_PET);
        player.getPersistentData().m_128473_(NEXT_CHATTER);
        player.getPersistentData().m_128473_(LAST_SLEEP_REMINDER);
        player.getPersistentData().m_128473_(LAST_RIVAL_STRESS);
        player.getPersistentData().m_128473_(SOUND_OVERLOAD_UNTIL);
        player.getPersistentData().m_128473_(RAGE_UNTIL);
        player.getPersistentData().m_128473_(LAST_RAGE_ATTACK);
        player.getPersistentData().m_128473_(LAST_RAGE_END);
        player.getPersistentData().m_128473_(LAST_HUNGER);
        player.getPersistentData().m_128473_(LAST_WEAPON_WARNING);
        player.getPersistentData().m_128473_(LAST_ARMOR_WARNING);
        player.getPersistentData().m_128473_(LAST_RIVAL_WARNING);
    }
}
