/*
 * Keeps one pending phenotype id per player in persistent data, valid until the level's m_46467_
 * value at storing plus 900. set records the id and deadline, and isPending checks both.
 * applyAfterBond consumes the entry, enables the matching phenotype state and then syncs the
 * player over ApexNetwork.
 */
package com.obdenix.cyanapex;

import com.obdenix.cyanapex.network.ApexNetwork;

import net.minecraft.server.level.ServerPlayer;

public final class PendingDormantPhenotype {
    private static final String KEY = "symexp_pending_dormant_phenotype";
    private static final String UNTIL_KEY = "symexp_pending_dormant_phenotype_until";

    private PendingDormantPhenotype() {
    }

    public static void set(final ServerPlayer player, final String phenotypeId) {
        // Blank or null ids are never stored.
        if (player == null || phenotypeId == null || phenotypeId.isBlank()) {
            return;
        }
        player.getPersistentData().m_128359_(KEY, phenotypeId);
        // Deadline example: stored at 1000 gives 1900, and the id is accepted up to and including
        // 1900.
        player.getPersistentData().m_128356_(UNTIL_KEY, player.m_284548_().m_46467_() + 900L);
    }

    public static boolean isPending(final ServerPlayer player, final String phenotypeId) {
        if (player == null || phenotypeId == null || phenotypeId.isBlank()) {
            return false;
        }
        final long until = player.getPersistentData().m_128454_(UNTIL_KEY);
        return until > 0 && player.m_284548_().m_46467_() <= until
                && phenotypeId.equals(player.getPersistentData().m_128461_(KEY));
    }

    /**
     * Both keys are removed even when the entry has expired, so a stale id is discarded on first
     * use. A null player or an expired entry yields an empty string.
     */
    public static String consume(final ServerPlayer player) {
        if (player == null) {
            return "";
        }
        final String value = player.getPersistentData().m_128461_(KEY);
        final long until = player.getPersistentData().m_128454_(UNTIL_KEY);
        player.getPersistentData().m_128473_(KEY);
        player.getPersistentData().m_128473_(UNTIL_KEY);
        return until > 0 && player.m_284548_().m_46467_() <= until ? value : "";
    }

    public static void applyAfterBond(final ServerPlayer player) {
        final String phenotype = consume(player);
        if (phenotype.isEmpty()) {
            return;
        }
        // Only these ids enable a state, with faesaral mapping to ApexState. An unknown id returns
        // before any network sync.
        switch (phenotype) {
            case "faesaral" -> ApexState.set(player, true);
            case "plasma" -> PlasmaState.set(player, true);
            case "kiko" -> KikoState.set(player, true);
            case "viridian" -> ViridianState.set(player, true);
            case "maeve" -> MaeveState.set(player, true);
            case "vexren" -> VexrenState.set(player, true);
            case "tenacity" -> TenacityState.set(player, true);
            case "rayquaza" -> RayquazaState.set(player, true);
            case "reaper" -> ReaperState.set(player, true);
            case "strawberry" -> StrawberryState.set(player, true);
            case "rook" -> RookState.set(player, true);
            case "nexus" -> NexusState.set(player, true);
            case "juggernaut" -> JuggernautState.set(player, true);
            case "biohazard" -> BiohazardState.set(player, true);
            case "noctyra" -> NoctyraState.set(player, true);
            case "veyl" -> VeylState.set(player, true);
            case "nyctus" -> NyctusState.set(player, true);
            case "vespera" -> VesperaState.set(player, true);
            default -> {
                return;
            }
        }
        ApexNetwork.syncAround(player);
        ApexNetwork.syncInventory(player);
    }
}
