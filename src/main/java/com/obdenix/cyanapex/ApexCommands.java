/*
 * Attaches two subcommands to the existing /symbiote command tree. summon turns a typed name into
 * a dormant-sample block state, either a base strain or an addon phenotype, and places it at the
 * first open spot near the command source. debug Xtype clears every addon marker on a player, sets
 * the one requested, refreshes the mantle and syncs the change over the network. Both run their
 * input through normalize first, so aliases and spacing variants reach the same type, then check
 * it against their own name list. Both are gated by a requires check on
 * ApexConfig.i("core.commandPermissionLevel").
 */
package com.obdenix.cyanapex;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.scout.symbiote.block.DormantSampleBlock;
import com.scout.symbiote.registry.ModBlocks;
import com.scout.symbiote.tracker.SymbioteStrain;
import com.obdenix.cyanapex.network.ApexNetwork;

import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ApexCommands {
    /**
     * Names accepted by debug Xtype: the eighteen phenotypes under their command names, plus
     * "none", which clears all markers. The rejection message in setType lists these names by
     * hand, so an addition here must also be made there and in setType's switch.
     */
    private static final List<String> TYPES = List.of(
            "faesaral",
            "plasma",
            "kiko",
            "viridian",
            "maeve",
            "vexren",
            "tenacity",
            "hyperion",
            "reaper",
            "strawberry",
            "blight",
            "nexus",
            "juggernaut",
            "biohazard",
            "noctyra",
            "veyl",
            "nyctus",
            "vespera",
            "none"
    );

    /**
     * Names accepted by summon: five base strains followed by the eighteen phenotypes, with no
     * "none". Each entry needs a case in dormantState, or summonSample reports it as unresolved.
     */
    private static final List<String> SUMMON_TYPES = List.of(
            "guardian", "predator", "shadow", "sculk", "royal",
            "faesaral", "plasma", "kiko", "viridian", "maeve", "vexren", "tenacity", "hyperion",
            "reaper", "strawberry", "blight", "nexus", "juggernaut", "biohazard",
            "noctyra", "veyl", "nyctus", "vespera"
    );

    private ApexCommands() {
    }

    /**
     * Lowest priority lets handlers at every higher priority run first, so any of them can add the
     * /symbiote root that this method attaches to.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void register(RegisterCommandsEvent event) {
        var symbioteRoot = event.getDispatcher().getRoot().getChild("symbiote");
        // Without the root, neither summon nor Xtype is added.
        if (symbioteRoot == null) {
            CyanApexAddon.LOGGER.error("Could not add /symbiote debug Xtype: base /symbiote command was not registered yet");
            return;
        }

        // /symbiote summon <type>  — place a dormant sample block near the command source
        symbioteRoot.addChild(
                Commands.m_82127_("summon")
                        .requires(source -> source.m_6761_(ApexConfig.i("core.commandPermissionLevel")))
                        .then(Commands.m_82129_("symbiote_type", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.m_82970_(SUMMON_TYPES, builder))
                                .executes(ctx -> summonSample(ctx.getSource(), StringArgumentType.getString(ctx, "symbiote_type"))))
                                .build()
        );

        // /symbiote debug Xtype <player> <type>
        var debugRoot = symbioteRoot.getChild("debug");
        // By this point summon is already attached, so a missing debug node skips only Xtype.
        if (debugRoot == null) {
            CyanApexAddon.LOGGER.error("Could not add /symbiote debug Xtype: base debug node was not found");
            return;
        }

        // The type argument is a greedy string that takes everything after the player, so spaced
        // input such as "cyan apex" arrives whole; normalize turns it into cyan_apex and then
        // faesaral. summon, by contrast, takes a single word. The permission level is looked up
        // inside the requires lambda on each check rather than captured once.
        debugRoot.addChild(
                Commands.m_82127_("Xtype")
                        .requires(source -> source.m_6761_(ApexConfig.i("core.commandPermissionLevel")))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("addon_symbiote", StringArgumentType.greedyString())
                                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82970_(TYPES, builder))
                                        .executes(ctx -> setType(
                                                ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                StringArgumentType.getString(ctx, "addon_symbiote")
                                        ))))
                        .build()
        );
    }

    /**
     * For an unknown name, returns 0 without touching the player. Otherwise clears every addon
     * marker and the control grant, sets the requested marker, and returns 1.
     */
    private static int setType(CommandSourceStack source, ServerPlayer player, String requested) {
        String type = normalize(requested);
        if (!TYPES.contains(type)) {
            source.m_81352_(Component.m_237113_("Unknown addon symbiote '" + requested + "'. Use faesaral, plasma, kiko, viridian, maeve, vexren, tenacity, hyperion, reaper, strawberry, blight, nexus, juggernaut, biohazard, noctyra, veyl, nyctus, vespera, or none."));
            return 0;
        }

        // Read before anything is cleared, so afterCommandSwitch receives the deployment status
        // from the phenotype being replaced.
        boolean mantleWasDeployed = MantlePhenotypeRefresh.wasDeployed(player);
        // The control grant is revoked on every switch, including a switch to none.
        ControlGrantState.setGranted(player, false);
        // All eighteen markers are cleared before one is set, which keeps at most one marked so
        // the lookups in AddonSymbioteUtil agree.
        ApexState.set(player, false);
        PlasmaState.set(player, false);
        KikoState.set(player, false);
        ViridianState.set(player, false);
        MaeveState.set(player, false);
        VexrenState.set(player, false);
        TenacityState.set(player, false);
        RayquazaState.set(player, false);
        ReaperState.set(player, false);
        StrawberryState.set(player, false);
        RookState.set(player, false);
        NexusState.set(player, false);
        JuggernautState.set(player, false);
        BiohazardState.set(player, false);
        NoctyraState.set(player, false);
        VeylState.set(player, false);
        NyctusState.set(player, false);
        VesperaState.set(player, false);

        String display;

        // Each case marks one state; hyperion sets RayquazaState and blight sets RookState. The
        // display strings repeat those in summonDisplay. "none" reaches default and leaves every
        // marker cleared.
        switch (type) {
            case "faesaral" -> {
                ApexState.set(player, true);
                display = "Predator | Faesaral";
            }

            case "plasma" -> {
                PlasmaState.set(player, true);
                display = "Royal | Plasma";
            }

            case "kiko" -> {
                KikoState.set(player, true);
                display = "Guardian | Kiko";
            }

            case "viridian" -> {
                ViridianState.set(player, true);
                display = "Predator | Viridian";
            }

            case "maeve" -> {
                MaeveState.set(player, true);
                display = "Royal | Maeve";
            }

            case "vexren" -> {
                VexrenState.set(player, true);
                display = "Predator | Vexren";
            }

            case "tenacity" -> {
                TenacityState.set(player, true);
                display = "Predator | Tenacity";
            }

            case "hyperion" -> {
                RayquazaState.set(player, true);
                display = "Shadow | Hyperion";
            }

            case "reaper" -> {
                ReaperState.set(player, true);
                display = "Predator | Reaper";
            }

            case "strawberry" -> {
                StrawberryState.set(player, true);
                display = "Predator | Strawberry";
            }

            case "blight" -> {
                RookState.set(player, true);
                display = "Predator | Blight";
            }

            case "nexus" -> {
                NexusState.set(player, true);
                display = "Guardian | Nexus";
            }

            case "juggernaut" -> {
                JuggernautState.set(player, true);
                display = "Predator | Juggernaut";
            }

            case "biohazard" -> {
                BiohazardState.set(player, true);
                display = "Predator | Biohazard";
            }

            case "noctyra" -> {
                NoctyraState.set(player, true);
                display = "Shadow | Noctyra";
            }

            case "veyl" -> {
                VeylState.set(player, true);
                display = "Royal | Veyl";
            }

            case "nyctus" -> {
                NyctusState.set(player, true);
                display = "Predator | Nyctus";
            }

            case "vespera" -> {
                VesperaState.set(player, true);
                display = "Guardian | Vespera";
            }
            default -> display = "none";
        }

        // Called after the new marker is set, with the deployment status captured before clearing.
        MantlePhenotypeRefresh.afterCommandSwitch(player, mantleWasDeployed);

        // The surrounding sync always runs, so clients also see a switch to none. The inventory
        // sync runs only when a marker is now set, which is true for every accepted type except
        // none.
        ApexNetwork.syncAround(player);
        if (AddonSymbioteUtil.hasAddonSymbiote(player)) {
            ApexNetwork.syncInventory(player);
        }

        source.m_288197_(() ->
                        Component.m_237113_("Addon symbiote type for " + player.m_36316_().getName() + " set to " + display + "."),
                true
        );
        return 1;
    }

    /**
     * Returns 0 with an error on each failure (an unknown name, an unresolved state or no open
     * position) and 1 once the block is placed.
     */
    private static int summonSample(CommandSourceStack source, String requested) {
        String type = normalize(requested);
        if (!SUMMON_TYPES.contains(type)) {
            source.m_81352_(Component.m_237113_(
                    "Unknown symbiote type '" + requested + "'. Valid types: " + String.join(", ", SUMMON_TYPES) + "."
            ));
            return 0;
        }

        // Every SUMMON_TYPES entry currently has a case in dormantState, so this null check only
        // triggers if a name is added to the list without one.
        BlockState sample = dormantState(type);
        if (sample == null) {
            source.m_81352_(Component.m_237113_("Could not resolve dormant sample for " + requested + "."));
            return 0;
        }

        ServerLevel level = source.m_81372_();
        BlockPos origin = BlockPos.m_274446_(source.m_81371_());
        BlockPos place = findOpenSamplePos(level, origin);
        if (place == null) {
            source.m_81352_(Component.m_237113_("No nearby air block was available for the dormant sample."));
            return 0;
        }

        level.m_7731_(place, sample, 3);
        String label = summonDisplay(type);
        source.m_288197_(() -> Component.m_237113_(
                "Summoned " + label + " dormant sample at " + place.m_123341_() + ", " + place.m_123342_() + ", " + place.m_123343_() + "."
        ), true);
        return 1;
    }

    /**
     * Tries eleven positions in array order, starting at origin and ending at m_6630_(2), and
     * returns the first whose block state passes m_60795_. Returns null when none do, which
     * summonSample reports as no nearby air block.
     */
    private static BlockPos findOpenSamplePos(ServerLevel level, BlockPos origin) {
        BlockPos[] candidates = {
                origin,
                origin.m_7494_(),
                origin.m_122012_(),
                origin.m_122019_(),
                origin.m_122029_(),
                origin.m_122024_(),
                origin.m_122012_().m_7494_(),
                origin.m_122019_().m_7494_(),
                origin.m_122029_().m_7494_(),
                origin.m_122024_().m_7494_(),
                origin.m_6630_(2)
        };
        for (BlockPos pos : candidates) {
            if (level.m_8055_(pos).m_60795_()) {
                return pos;
            }
        }
        return null;
    }

    /**
     * The base strains share one block, ModBlocks.DORMANT_SAMPLE, and differ only in its STRAIN
     * value. Each addon name maps to its own block, whose constructor already put the parent
     * strain into STRAIN. The command names hyperion and blight map to the RAYQUAZA and ROOK
     * samples. Any name outside these cases yields null.
     */
    private static BlockState dormantState(String type) {
        return switch (type) {
            case "guardian" -> baseSample(SymbioteStrain.GUARDIAN);
            case "predator" -> baseSample(SymbioteStrain.PREDATOR);
            case "shadow" -> baseSample(SymbioteStrain.SHADOW);
            case "sculk" -> baseSample(SymbioteStrain.SCULK);
            case "royal" -> baseSample(SymbioteStrain.ROYAL);
            case "faesaral" -> AddonDormantSamples.FAESARAL.get().m_49966_();
            case "plasma" -> AddonDormantSamples.PLASMA.get().m_49966_();
            case "kiko" -> AddonDormantSamples.KIKO.get().m_49966_();
            case "viridian" -> AddonDormantSamples.VIRIDIAN.get().m_49966_();
            case "maeve" -> AddonDormantSamples.MAEVE.get().m_49966_();
            case "vexren" -> AddonDormantSamples.VEXREN.get().m_49966_();
            case "tenacity" -> AddonDormantSamples.TENACITY.get().m_49966_();
            case "hyperion" -> AddonDormantSamples.RAYQUAZA.get().m_49966_();
            case "reaper" -> AddonDormantSamples.REAPER.get().m_49966_();
            case "strawberry" -> AddonDormantSamples.STRAWBERRY.get().m_49966_();
            case "blight" -> AddonDormantSamples.ROOK.get().m_49966_();
            case "nexus" -> AddonDormantSamples.NEXUS.get().m_49966_();
            case "juggernaut" -> AddonDormantSamples.JUGGERNAUT.get().m_49966_();
            case "biohazard" -> AddonDormantSamples.BIOHAZARD.get().m_49966_();
            case "noctyra" -> AddonDormantSamples.NOCTYRA.get().m_49966_();
            case "veyl" -> AddonDormantSamples.VEYL.get().m_49966_();
            case "nyctus" -> AddonDormantSamples.NYCTUS.get().m_49966_();
            case "vespera" -> AddonDormantSamples.VESPERA.get().m_49966_();
            default -> null;
        };
    }

    private static BlockState baseSample(SymbioteStrain strain) {
        return ModBlocks.DORMANT_SAMPLE.get().m_49966_()
                .m_61124_(DormantSampleBlock.STRAIN, strain);
    }

    /**
     * Addon types get their fixed "Parent | Phenotype" label. Base strains fall to default, which
     * capitalises the first letter, so "sculk" becomes "Sculk". The substring calls need a
     * non-empty type, which holds because summonSample calls this only after the SUMMON_TYPES
     * check.
     */
    private static String summonDisplay(String type) {
        return switch (type) {
            case "faesaral" -> "Predator | Faesaral";
            case "plasma" -> "Royal | Plasma";
            case "kiko" -> "Guardian | Kiko";
            case "viridian" -> "Predator | Viridian";
            case "maeve" -> "Royal | Maeve";
            case "vexren" -> "Predator | Vexren";
            case "tenacity" -> "Predator | Tenacity";
            case "hyperion" -> "Shadow | Hyperion";
            case "reaper" -> "Predator | Reaper";
            case "strawberry" -> "Predator | Strawberry";
            case "blight" -> "Predator | Blight";
            case "nexus" -> "Guardian | Nexus";
            case "juggernaut" -> "Predator | Juggernaut";
            case "biohazard" -> "Predator | Biohazard";
            case "noctyra" -> "Shadow | Noctyra";
            case "veyl" -> "Royal | Veyl";
            case "nyctus" -> "Predator | Nyctus";
            case "vespera" -> "Guardian | Vespera";
            default -> type.substring(0, 1).toUpperCase(Locale.ROOT) + type.substring(1);
        };
    }

    /**
     * Lowercases with Locale.ROOT, so the result does not depend on the server's default locale,
     * and turns hyphens and spaces into underscores before mapping aliases. For example,
     * "Cyan-Apex" becomes cyan_apex and then faesaral, and "Rook" becomes blight. Any other value
     * comes back transformed but unmapped, for the caller to validate.
     */
    private static String normalize(String requested) {
        String value = requested.toLowerCase(Locale.ROOT).replace('-', '_').replace(' ', '_');
        if (value.equals("cyan_apex") || value.equals("cyanapex") || value.equals("apex") || value.equals("faesaral")) return "faesaral";
        if (value.equals("rook")) return "blight";
        if (value.equals("kiki")) return "kiko";
        if (value.equals("rayquaza")) return "hyperion";
        return value;
    }
}
