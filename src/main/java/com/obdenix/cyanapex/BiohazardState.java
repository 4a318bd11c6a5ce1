/*
 * Switches a server player into or out of the Biohazard strain and answers whether it is in
 * effect. The state is a persistent-data flag plus the profile's membership in
 * BiohazardProfileRegistry. The named keys are shared with BiohazardEvents, which reads and writes
 * the takeover and cooldown entries while the state runs. set clears every competing strain on
 * activation and undoes the attribute modifiers on deactivation.
 */
package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteStrain;
import com.scout.symbiote.tracker.SymbioteTracker;

import net.minecraft.server.level.ServerPlayer;

public final class BiohazardState {
    /**
     * Keys for the persistent-data entries; BiohazardEvents writes the same names as literals.
     */
    public static final String NBT_KEY = "biohazard_active";
    public static final String TAKEOVER_ACTIVE = "biohazard_takeover_active";
    public static final String TAKEOVER_TARGET = "biohazard_takeover_target";
    public static final String LAST_ATTACK = "biohazard_last_attack";
    public static final String LAST_TENDRIL = "biohazard_last_tendril";
    public static final String LAST_TAKEOVER_LINE = "biohazard_last_takeover_line";

    private BiohazardState() {
    }

    /**
     * Null-safe. Also requires a tracked profile that is bonded and not dormant at the level's
     * current m_46467_ value.
     */
    public static boolean isBiohazard(ServerPlayer player) {
        if (player == null || !player.getPersistentData().m_128471_(NBT_KEY)) {
            return false;
        }

        SymbioteProfile profile = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
        return profile != null && profile.stage.isBonded() && !profile.isDormant(player.m_284548_().m_46467_());
    }

    public static boolean isMarked(ServerPlayer player) {
        return player != null && player.getPersistentData().m_128471_(NBT_KEY);
    }

    /**
     * The profile is read before the branch, so for a player with no profile yet, the mark calls
     * below are no-ops until the profile is read again after bonding.
     */
    public static void set(ServerPlayer player, boolean active) {
        if (player == null) {
            return;
        }

        player.getPersistentData().m_128379_(NBT_KEY, active);
        SymbioteProfile profile = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
        if (active) {
            // Clears the Apex flag along with the other strains, which keeps the two states
            // exclusive.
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
            player.getPersistentData().m_128379_("noctyra_active", false);
            player.getPersistentData().m_128379_("veyl_active", false);
            player.getPersistentData().m_128379_("nyctus_active", false);
            player.getPersistentData().m_128379_("vespera_active", false);
            NyctusProfileRegistry.mark(profile, false);
            VesperaProfileRegistry.mark(profile, false);
            // Activation also wipes takeover state and cooldowns, so a new Biohazard session
            // starts with no target.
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
            JuggernautProfileRegistry.mark(profile, false);

            // A bonded profile is given PREDATOR in place and m_77762_ is called on the tracker;
            // otherwise onBond runs and the profile is peeked again so the mark below lands on the
            // tracker's current object.
            if (profile != null && profile.stage.isBonded()) {
                profile.strain = SymbioteStrain.PREDATOR;
                SymbioteTracker.get(player.m_284548_()).m_77762_();
            } else {
                SymbioteTracker.onBond(player.m_284548_(), player, SymbioteStrain.PREDATOR);
                profile = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
            }
            BiohazardProfileRegistry.mark(profile, true);

            if (profile != null && profile.stamina > profile.staminaMax()) {
                profile.stamina = profile.staminaMax();
            }
        } else {
            // Turning it off clears runtime keys and the registry mark, then removes the health
            // and speed modifiers and clamps health.
            clearRuntimeFlags(player);
            BiohazardProfileRegistry.mark(profile, false);
            BiohazardEvents.removeAttributes(player);
        }
    }

    /**
     * Removing the cooldown stamps along with the takeover keys means the first tendril and melee
     * checks after re-entry are not held back by old timestamps.
     */
    public static void clearRuntimeFlags(ServerPlayer player) {
        if (player == null) {
            return;
        }
        player.getPersistentData().m_128473_(TAKEOVER_ACTIVE);
        player.getPersistentData().m_128473_(TAKEOVER_TARGET);
        player.getPersistentData().m_128473_(LAST_ATTACK);
        player.getPersistentData().m_128473_(LAST_TENDRIL);
        player.getPersistentData().m_128473_(LAST_TAKEOVER_LINE);
    }
}
