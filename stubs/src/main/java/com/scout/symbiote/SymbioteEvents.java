// Stand-in for the base mod's game-bus handlers: profile on login, the per-tick symbiote life (meters,
// dormancy, seizures, autonomous abilities, sync), living-armour damage reduction, death, the
// /symbiote command with its debug node, and the ability dispatcher behind commands and key packets.
package com.scout.symbiote;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.scout.symbiote.ability.AegisBloom;
import com.scout.symbiote.ability.ArmFreelance;
import com.scout.symbiote.ability.ChestCuriosity;
import com.scout.symbiote.ability.CrownedOnslaught;
import com.scout.symbiote.ability.DeepSeizure;
import com.scout.symbiote.ability.DefianceController;
import com.scout.symbiote.ability.DominantAssertion;
import com.scout.symbiote.ability.GroundSlam;
import com.scout.symbiote.ability.LivingArmor;
import com.scout.symbiote.ability.Nightstep;
import com.scout.symbiote.ability.RupturePounce;
import com.scout.symbiote.ability.SonicScreech;
import com.scout.symbiote.ability.SymbioteArmsController;
import com.scout.symbiote.ability.SymbioteCuriosity;
import com.scout.symbiote.ability.SymbioteFeedingHunt;
import com.scout.symbiote.ability.TendrilLash;
import com.scout.symbiote.ability.TendrilMantle;
import com.scout.symbiote.ability.TendrilYank;
import com.scout.symbiote.ability.WalkSeizure;
import com.scout.symbiote.network.ModNetwork;
import com.scout.symbiote.override.OverrideGate;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteStrain;
import com.scout.symbiote.tracker.SymbioteTracker;
import com.scout.symbiote.voice.VoiceLines;
import com.scout.symbiote.worldgen.MeteorCrashGenerator;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import java.util.List;
import java.util.Locale;

public final class SymbioteEvents {
    public static final List<String> ABILITIES = List.of(
            "lash", "yank", "bloom", "nightstep", "pounce", "screech", "armor", "mantle", "slam", "seize", "walk", "arm");
    public static final List<String> FIELDS = List.of("bond", "trust", "stress", "hunger", "stamina");
    public static final long HUNGER_DRAIN_TICKS = 120L;
    public static final long STARVED_SLEEP_TICKS = 1200L;

    private SymbioteEvents() {
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        SymbioteTracker.get(sp.m_284548_()).getOrCreate(sp.m_20148_());
        ModNetwork.syncToPlayer(sp.m_284548_(), sp);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer sp) tickHost(sp);
    }

    /** One tick of a bonded symbiote's life. */
    public static void tickHost(ServerPlayer sp) {
        ServerLevel level = sp.m_284548_();
        SymbioteTracker tracker = SymbioteTracker.get(level);
        SymbioteProfile p = tracker.peek(sp.m_20148_());
        if (p == null || !p.stage.isBonded()) return;
        long now = level.m_46467_();
        if (now > p.bondedAt && (now - p.bondedAt) % HUNGER_DRAIN_TICKS == 0) {
            p.addHunger(-1);
            if (p.hunger == SymbioteFeedingHunt.HUNGRY) VoiceLines.say(sp, p.strain, "hungry", 2);
            tracker.m_77762_();
        }
        if (p.hunger <= 0 && !p.isDormant(now)) {
            p.dormantUntil = now + STARVED_SLEEP_TICKS;
            LivingArmor.turnOff(sp, level, p);
            TendrilMantle.dismiss(sp, level);
            if (WalkSeizure.isActive(sp.m_20148_())) WalkSeizure.abort(sp, level, p, "dormant");
            if (DeepSeizure.isActive(sp.m_20148_())) DeepSeizure.abort(sp, level, p, "dormant");
            VoiceLines.say(sp, p.strain, "dormant", 0);
            tracker.m_77762_();
        }
        if (p.isDormant(now)) {
            if (now % 20L == 0L) ModNetwork.syncToPlayer(level, sp);
            return;
        }
        if (p.livingArmorActive) {
            if (now % 20L == 0L && --p.stamina <= 0) {
                p.stamina = 0;
                LivingArmor.turnOff(sp, level, p);
            }
        } else if (now % 10L == 0L && p.stamina < p.staminaMax()) {
            p.stamina++;
        }
        if (now % 100L == 0L && p.stress > 0) p.addStress(-1);
        if (now > p.bondedAt && (now - p.bondedAt) % 1200L == 0L) {
            p.addBond(1);
            if (p.stress < 20) p.addTrust(1);
        }
        WalkSeizure.tick(sp, level, p, now);
        DeepSeizure.tick(sp, level, p, now);
        GroundSlam.tick(sp, now);
        TendrilMantle.tick(sp, level, p, now);
        CrownedOnslaught.tick(sp, level, p, now);
        DominantAssertion.tick(sp, level, p, now);
        ArmFreelance.tick(sp, level, p, now);
        ChestCuriosity.tick(sp, level, p, now);
        SymbioteCuriosity.tickStart(sp, level, p, now);
        DefianceController.tickAction(sp, level, p, now);
        DefianceController.maybeControlStruggle(sp, level, p, now);
        SymbioteFeedingHunt.tick(sp, level, p, now);
        OverrideGate.tick(sp, level, p, now);
        if (now % 20L == 0L) ModNetwork.syncToPlayer(level, sp);
    }

    /** Living armour removes damageReduction(p) of each hit (before the LOWEST handlers see it). */
    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        float reduction = LivingArmor.damageReduction(SymbioteTracker.get(sp.m_284548_()).peek(sp.m_20148_()));
        if (reduction > 0.0F) event.setAmount(event.getAmount() * (1.0F - reduction));
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        ServerLevel level = sp.m_284548_();
        SymbioteProfile p = SymbioteTracker.get(level).peek(sp.m_20148_());
        if (p == null) return;
        p.livingArmorActive = false;
        TendrilMantle.dismiss(sp, level);
        WalkSeizure.abort(sp, level, p, "host_died");
        DeepSeizure.abort(sp, level, p, "host_died");
        SymbioteTracker.get(level).m_77762_();
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("symbiote")
                .then(Commands.m_82127_("debug").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("bond").then(player()
                                .then(Commands.m_82129_("strain", StringArgumentType.word())
                                        .suggests((c, b) -> SharedSuggestionProvider.m_82970_(
                                                List.of("guardian", "predator", "shadow", "sculk", "royal"), b))
                                        .executes(c -> bond(c.getSource(), target(c), StringArgumentType.getString(c, "strain"))))))
                        .then(Commands.m_82127_("info").then(player().executes(c -> info(c.getSource(), target(c)))))
                        .then(Commands.m_82127_("set").then(player()
                                .then(Commands.m_82129_("field", StringArgumentType.word())
                                        .suggests((c, b) -> SharedSuggestionProvider.m_82970_(FIELDS, b))
                                        .then(Commands.m_82129_("value", StringArgumentType.word())
                                                .executes(c -> set(c.getSource(), target(c), StringArgumentType.getString(c, "field"),
                                                        StringArgumentType.getString(c, "value")))))))
                        .then(Commands.m_82127_("ability").then(player()
                                .then(Commands.m_82129_("ability", StringArgumentType.word())
                                        .suggests((c, b) -> SharedSuggestionProvider.m_82970_(ABILITIES, b))
                                        .executes(c -> ability(c.getSource(), target(c), StringArgumentType.getString(c, "ability"))))))
                        .then(Commands.m_82127_("meteor").then(player().executes(c -> meteor(c.getSource(), target(c)))))));
    }

    private static RequiredArgumentBuilder<CommandSourceStack, ?> player() {
        return Commands.m_82129_("player", EntityArgument.m_91466_());
    }

    private static ServerPlayer target(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        return EntityArgument.m_91474_(c, "player");
    }

    private static String name(ServerPlayer p) {
        return p.m_36316_().getName();
    }

    private static int bond(CommandSourceStack source, ServerPlayer player, String strainName) {
        SymbioteStrain strain;
        try {
            strain = SymbioteStrain.valueOf(strainName.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            source.m_81352_(Component.m_237113_("Unknown strain '" + strainName + "'."));
            return 0;
        }
        SymbioteTracker.onBond(player.m_284548_(), player, strain);
        source.m_288197_(() -> Component.m_237113_(name(player) + " bonded with a " + strain.m_7912_() + " symbiote."), true);
        return 1;
    }

    private static int info(CommandSourceStack source, ServerPlayer player) {
        SymbioteProfile p = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
        if (p == null) {
            source.m_81352_(Component.m_237113_(name(player) + " has no symbiote profile."));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_(name(player) + ": " + p), false);
        return 1;
    }

    private static int set(CommandSourceStack source, ServerPlayer player, String field, String value) {
        SymbioteProfile p = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
        int v;
        try {
            v = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            source.m_81352_(Component.m_237113_("Not a number: " + value));
            return 0;
        }
        if (p == null || !p.stage.isBonded()) {
            source.m_81352_(Component.m_237113_(name(player) + " is not bonded."));
            return 0;
        }
        switch (field) {
            case "bond" -> p.setBond(v);
            case "trust" -> p.trust = Math.max(0, Math.min(SymbioteProfile.MAX_METER, v));
            case "stress" -> p.stress = Math.max(0, Math.min(SymbioteProfile.MAX_METER, v));
            case "hunger" -> p.hunger = Math.max(0, Math.min(SymbioteProfile.MAX_HUNGER, v));
            case "stamina" -> p.stamina = Math.max(0, v);
            default -> {
                source.m_81352_(Component.m_237113_("Unknown field '" + field + "'. Use " + String.join(", ", FIELDS) + "."));
                return 0;
            }
        }
        SymbioteTracker.get(player.m_284548_()).m_77762_();
        ModNetwork.syncToPlayer(player.m_284548_(), player);
        source.m_288197_(() -> Component.m_237113_(name(player) + " " + field + " set to " + value + "."), true);
        return 1;
    }

    private static int ability(CommandSourceStack source, ServerPlayer player, String ability) {
        String result = useAbility(player, ability);
        boolean ok = result.startsWith("Used");
        if (ok) source.m_288197_(() -> Component.m_237113_(result), false);
        else source.m_81352_(Component.m_237113_(result));
        return ok ? 1 : 0;
    }

    private static int meteor(CommandSourceStack source, ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        BlockPos center = level.m_5452_(Heightmap.Types.WORLD_SURFACE_WG, player.m_20183_()).m_7495_();
        BoundingBox box = new BoundingBox(center.m_123341_() - 16, center.m_123342_() - 32, center.m_123343_() - 16,
                center.m_123341_() + 16, center.m_123342_() + 32, center.m_123343_() + 16);
        MeteorCrashGenerator.buildCrater(level, center, Heightmap.Types.WORLD_SURFACE_WG, box);
        source.m_288197_(() -> Component.m_237113_("Meteor crater at " + center.m_123341_() + ", " + center.m_123342_() + ", "
                + center.m_123343_() + "."), true);
        return 1;
    }

    /** Uses a named ability for the player; returns "Used ..." on success, else why not. */
    public static String useAbility(ServerPlayer player, String name) {
        ServerLevel level = player.m_284548_();
        SymbioteProfile p = SymbioteTracker.get(level).peek(player.m_20148_());
        long now = level.m_46467_();
        if (p == null || !p.stage.isBonded()) return "No symbiote.";
        if (p.isDormant(now)) return "The symbiote is dormant.";
        if (DefianceController.shouldDefyCommand(p)) {
            VoiceLines.say(player, p.strain, "defy", 3);
            return "The symbiote refuses.";
        }
        int stamina = p.stamina;
        boolean ok;
        switch (name) {
            case "lash" -> {
                TendrilLash.fire(player, level, p);
                ok = p.stamina != stamina;
            }
            case "yank" -> {
                TendrilYank.fire(player, level, p);
                ok = p.stamina != stamina;
            }
            case "bloom" -> ok = AegisBloom.fire(player, level, p);
            case "nightstep" -> ok = Nightstep.fire(player, level, p);
            case "pounce" -> ok = RupturePounce.fire(player, level, p);
            case "screech" -> ok = SonicScreech.fire(player, level, p);
            case "armor" -> {
                if (p.livingArmorActive) LivingArmor.turnOff(player, level, p);
                else LivingArmor.forceOn(player, level, p);
                ok = true;
            }
            case "mantle" -> {
                if (TendrilMantle.isUp(player.m_20148_())) TendrilMantle.dismiss(player, level);
                else TendrilMantle.ensureUp(player, level, p, 200);
                ok = true;
            }
            case "slam" -> {
                GroundSlam.maybeStart(player, level, p, now);
                ok = GroundSlam.isActive(player.m_20148_());
            }
            case "seize" -> ok = DeepSeizure.start(player, level, p);
            case "walk" -> {
                BlockPos spot = WalkSeizure.findOpenSkySpot(player, level, 8);
                ok = spot != null && WalkSeizure.start(player, level, p, spot, false);
            }
            case "arm" -> {
                Vec3 ahead = player.m_20182_().m_82520_(2.0, 1.0, 0.0);
                ok = SymbioteArmsController.request(player, level, p, 0, ahead) != null;
            }
            default -> {
                return "Unknown ability '" + name + "'. Use " + String.join(", ", ABILITIES) + ".";
            }
        }
        SymbioteTracker.get(level).m_77762_();
        ModNetwork.syncToPlayer(level, player);
        return ok ? "Used " + name + "." : "The " + name + " found nothing to do.";
    }
}
