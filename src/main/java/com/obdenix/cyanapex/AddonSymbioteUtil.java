/*
 * Derives a player's addon symbiote identity from eighteen per-phenotype marker states: whether
 * any marker is set, which phenotype name and parent strain it maps to, and the combined label.
 * The lookups check the markers in fixed orders and fall back to "Symbiote" when nothing matches.
 */
package com.obdenix.cyanapex;

import net.minecraft.server.level.ServerPlayer;

public final class AddonSymbioteUtil {
    private AddonSymbioteUtil() {
    }

    public static boolean hasAddonSymbiote(ServerPlayer player) {
        // A null player counts as having no addon symbiote; phenotypeName and parentName have no
        // such guard of their own.
        if (player == null) {
            return false;
        }
        return ApexState.isMarked(player)
                || PlasmaState.isMarked(player)
                || KikoState.isMarked(player)
                || ViridianState.isMarked(player)
                || MaeveState.isMarked(player)
                || VexrenState.isMarked(player)
                || TenacityState.isMarked(player)
                || RayquazaState.isMarked(player)
                || ReaperState.isMarked(player)
                || StrawberryState.isMarked(player)
                || RookState.isMarked(player)
                || NexusState.isMarked(player)
                || JuggernautState.isMarked(player)
                || BiohazardState.isMarked(player)
                || NoctyraState.isMarked(player)
                || VeylState.isMarked(player)
                || NyctusState.isMarked(player)
                || VesperaState.isMarked(player);
    }

    /**
     * The first marked state in this order wins. Two markers map to names that differ from their
     * class: RayquazaState gives Hyperion and RookState gives Blight.
     */
    public static String phenotypeName(ServerPlayer player) {
        if (ApexState.isMarked(player)) return "Faesaral";
        if (PlasmaState.isMarked(player)) return "Plasma";
        if (KikoState.isMarked(player)) return "Kiko";
        if (ViridianState.isMarked(player)) return "Viridian";
        if (MaeveState.isMarked(player)) return "Maeve";
        if (VexrenState.isMarked(player)) return "Vexren";
        if (TenacityState.isMarked(player)) return "Tenacity";
        if (RayquazaState.isMarked(player)) return "Hyperion";
        if (ReaperState.isMarked(player)) return "Reaper";
        if (StrawberryState.isMarked(player)) return "Strawberry";
        if (RookState.isMarked(player)) return "Blight";
        if (NexusState.isMarked(player)) return "Nexus";
        if (JuggernautState.isMarked(player)) return "Juggernaut";
        if (BiohazardState.isMarked(player)) return "Biohazard";
        if (NoctyraState.isMarked(player)) return "Noctyra";
        if (VeylState.isMarked(player)) return "Veyl";
        if (NyctusState.isMarked(player)) return "Nyctus";
        if (VesperaState.isMarked(player)) return "Vespera";
        return "Symbiote";
    }

    /**
     * Groups the markers by parent: three Royal, three Guardian and two Shadow, and any other
     * marked one falls through to Predator via hasAddonSymbiote. Because this order differs from
     * the one in phenotypeName, the two agree only while at most one marker is set. setType in
     * ApexCommands ensures this by clearing all markers before setting one.
     */
    public static String parentName(ServerPlayer player) {
        if (PlasmaState.isMarked(player) || MaeveState.isMarked(player) || VeylState.isMarked(player)) return "Royal";
        if (KikoState.isMarked(player) || NexusState.isMarked(player) || VesperaState.isMarked(player)) return "Guardian";
        if (RayquazaState.isMarked(player) || NoctyraState.isMarked(player)) return "Shadow";
        if (hasAddonSymbiote(player)) return "Predator";
        return "Symbiote";
    }

    /**
     * For example, a player with only NoctyraState marked gets "Shadow | Noctyra".
     */
    public static String displayName(ServerPlayer player) {
        if (!hasAddonSymbiote(player)) {
            return "Symbiote";
        }
        return parentName(player) + " | " + phenotypeName(player);
    }
}
