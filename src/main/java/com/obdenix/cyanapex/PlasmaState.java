/*
 * Turns the plasma phenotype on or off for a player and reports whether it is in effect. The
 * NBT_KEY flag is the switch. isPlasma also requires a bonded profile that is not dormant, while
 * isMarked reads the flag alone. Enabling makes plasma the only listed phenotype left set, clears
 * the PlasmaEvents runtime keys, and bonds or re-strains the profile as ROYAL.
 */
package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteStrain;
import com.scout.symbiote.tracker.SymbioteTracker;

import net.minecraft.server.level.ServerPlayer;

public final class PlasmaState {
    public static final String NBT_KEY = "plasma_active";

    private PlasmaState() {
    }

    /**
     * The player must be non-null, since its persistent data is read first.
     */
    public static boolean isPlasma(final ServerPlayer player) {
        if (!player.getPersistentData().m_128471_(NBT_KEY)) {
            return false;
        }
        final SymbioteProfile profile = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
        return profile != null && profile.stage.isBonded() && !profile.isDormant(player.m_284548_().m_46467_());
    }

    public static boolean isMarked(final ServerPlayer player) {
        return player.getPersistentData().m_128471_(NBT_KEY);
    }

    public static void set(final ServerPlayer player, final boolean enabled) {
        player.getPersistentData().m_128379_(NBT_KEY, enabled);
        SymbioteProfile profile = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
        if (enabled) {
            // These literals are the latch and timestamp keys PlasmaEvents uses, so nothing from
            // an earlier activation carries over.
            player.getPersistentData().m_128473_("plasma_emergency_latch");
            player.getPersistentData().m_128473_("plasma_last_tendril");
            player.getPersistentData().m_128473_("plasma_last_hunger_drain");
            player.getPersistentData().m_128379_("cyanapex_active", false);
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
            player.getPersistentData().m_128379_(NyctusState.NBT_KEY, false);
            player.getPersistentData().m_128379_("vespera_active", false);
            NyctusProfileRegistry.mark(profile, false);
            VesperaProfileRegistry.mark(profile, false);
            // Maeve's emergency latch is removed as well, alongside the other flags and registry
            // marks.
            player.getPersistentData().m_128473_("maeve_emergency_latch");
            ApexProfileRegistry.mark(profile, false);
            NoctyraProfileRegistry.mark(profile, false);
            VeylProfileRegistry.mark(profile, false);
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
            // A bonded profile only changes strain to ROYAL. Otherwise onBond runs and the profile
            // is read again, so the mark and stamina clamp apply to the tracker's current entry.
            if (profile != null && profile.stage.isBonded()) {
                profile.strain = SymbioteStrain.ROYAL;
                SymbioteTracker.get(player.m_284548_()).m_77762_();
            } else {
                SymbioteTracker.onBond(player.m_284548_(), player, SymbioteStrain.ROYAL);
                profile = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
            }
            PlasmaProfileRegistry.mark(profile, true);
            if (profile != null && profile.stamina > profile.staminaMax()) {
                profile.stamina = profile.staminaMax();
            }
            return;
        }
        // Disabling resets the same three keys and removes the mark, and this method does not
        // change strain or bond.
        player.getPersistentData().m_128473_("plasma_emergency_latch");
        player.getPersistentData().m_128473_("plasma_last_tendril");
        player.getPersistentData().m_128473_("plasma_last_hunger_drain");
        PlasmaProfileRegistry.mark(profile, false);
    }
}
