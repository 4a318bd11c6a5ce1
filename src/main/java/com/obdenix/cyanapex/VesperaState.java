/*
 * Holds the persistent-data keys and the on/off switch for a player's Vespera mode. isMarked
 * reports the NBT_KEY flag alone, while isVespera also needs a bonded, non-dormant profile. Timers
 * under the other keys are absolute tick values compared against the level's current tick.
 * set(true) makes Vespera exclusive by clearing the other modes' flags and registry marks and by
 * bonding or re-straining the profile as GUARDIAN. set(false) resets runtime state and aborts
 * running seizures.
 */
package com.obdenix.cyanapex;

import com.scout.symbiote.ability.DeepSeizure;
import com.scout.symbiote.ability.WalkSeizure;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteStrain;
import com.scout.symbiote.tracker.SymbioteTracker;

import net.minecraft.server.level.ServerPlayer;

public final class VesperaState {
    /**
     * NBT_KEY is the mode flag. The keys after it are the runtime state that clearRuntimeFlags
     * handles, and LAST_ALLY_PROTECT matches the literal key that VesperaEvents.onAllyDamage uses.
     */
    public static final String NBT_KEY = "vespera_active";
    public static final String GUARD_STRAIN = "vespera_guard_strain";
    public static final String LAST_GUARD_HIT = "vespera_last_guard_hit";
    public static final String GUARD_UNTIL = "vespera_guard_until";
    public static final String EXHAUSTED_UNTIL = "vespera_exhausted_until";
    public static final String EVADE_UNTIL = "vespera_evade_until";
    public static final String EVADE_FROM = "vespera_evade_from";
    public static final String LAST_CHATTER = "vespera_last_chatter";
    public static final String LAST_ALLY_PROTECT = "vespera_last_ally_protect";

    private VesperaState() {}

    public static boolean isVespera(ServerPlayer player) {
        if (player == null || !player.getPersistentData().m_128471_(NBT_KEY)) return false;
        SymbioteProfile profile = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
        // The profile must exist, report a bonded stage and not be dormant at the current tick. A
        // set flag with an unbonded profile fails here even though isMarked returns true.
        return profile != null && profile.stage.isBonded() && !profile.isDormant(player.m_284548_().m_46467_());
    }

    public static boolean isMarked(ServerPlayer player) {
        return player != null && player.getPersistentData().m_128471_(NBT_KEY);
    }

    public static boolean isExhausted(ServerPlayer player) {
        // A player counts as exhausted only while EXHAUSTED_UNTIL is later than the current tick;
        // triggerExhaustion in VesperaEvents writes that value.
        return player != null && player.getPersistentData().m_128454_(EXHAUSTED_UNTIL) > player.m_284548_().m_46467_();
    }

    public static void set(ServerPlayer player, boolean active) {
        if (player == null) return;
        // The flag is written before the profile lookup, so it changes even when no profile
        // exists.
        player.getPersistentData().m_128379_(NBT_KEY, active);
        SymbioteProfile profile = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
        if (active) {
            // Turning Vespera on clears the flags of the seventeen other modes and, below, unmarks
            // the profile in their registries.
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
            player.getPersistentData().m_128379_("juggernaut_active", false);
            player.getPersistentData().m_128379_("biohazard_active", false);
            player.getPersistentData().m_128379_("noctyra_active", false);
            player.getPersistentData().m_128379_("veyl_active", false);
            player.getPersistentData().m_128379_("nyctus_active", false);
            // Runtime keys from an earlier session are reset, so the mode starts with no
            // exhaustion, strain, guard or evade window.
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
            NyctusProfileRegistry.mark(profile, false);
            // A bonded profile only switches strain to GUARDIAN and calls m_77762_ on the tracker.
            // Otherwise SymbioteTracker.onBond runs and the profile is looked up again, because
            // the earlier reference may be null.
            if (profile != null && profile.stage.isBonded()) {
                profile.strain = SymbioteStrain.GUARDIAN;
                SymbioteTracker.get(player.m_284548_()).m_77762_();
            } else {
                SymbioteTracker.onBond(player.m_284548_(), player, SymbioteStrain.GUARDIAN);
                profile = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
            }
            // VesperaProfileRegistry.mark ignores null, so nothing is recorded if no profile
            // exists even after bonding. Stamina is then clamped to staminaMax().
            VesperaProfileRegistry.mark(profile, true);
            if (profile != null && profile.stamina > profile.staminaMax()) profile.stamina = profile.staminaMax();
        } else {
            // Turning off neither restores other modes nor changes the profile's strain. Any
            // running walk or deep seizure is aborted with reason vespera_disabled.
            clearRuntimeFlags(player);
            VesperaProfileRegistry.mark(profile, false);
            if (profile != null) {
                if (WalkSeizure.isActive(player.m_20148_())) WalkSeizure.abort(player, player.m_284548_(), profile, "vespera_disabled");
                if (DeepSeizure.isActive(player.m_20148_())) DeepSeizure.abort(player, player.m_284548_(), profile, "vespera_disabled");
            }
        }
    }

    public static void clearRuntimeFlags(ServerPlayer player) {
        if (player == null) return;
        // Covers the eight runtime keys but not NBT_KEY, so the mode flag stays as set() wrote it.
        player.getPersistentData().m_128473_(GUARD_STRAIN);
        player.getPersistentData().m_128473_(LAST_GUARD_HIT);
        player.getPersistentData().m_128473_(GUARD_UNTIL);
        player.getPersistentData().m_128473_(EXHAUSTED_UNTIL);
        player.getPersistentData().m_128473_(EVADE_UNTIL);
        player.getPersistentData().m_128473_(EVADE_FROM);
        player.getPersistentData().m_128473_(LAST_CHATTER);
        player.getPersistentData().m_128473_(LAST_ALLY_PROTECT);
    }
}
