/*
 * Registers six Brigadier command trees on the dispatcher GameHost passes in, each guarded by a
 * requires permission check, and implements their bodies as static methods over a CommandContext.
 * Most arguments are parsed by the Arg record, which reads one space-free word and applies a
 * function. COORD, AMOUNT, ID, SELECTOR and DAMAGE_TYPE are built from it, while /tp and /op use
 * the game's EntityArgument. Coordinates stay as Coord values until pos resolves them against the
 * source position, and selectors stay raw strings until targets matches them against every entity
 * in every level. Results go out through success, and failures are thrown as
 * CommandSyntaxException with vanilla wording.
 */
package com.obdenix.cyanapex.example;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The game's own commands the example needs, in vanilla's shape and wording: /summon, /damage, /kill, /setblock,
 * /tp (with an optional dimension) and /op. Selectors: a player name, @s, @e, @e[type=zombie], or an entity id.
 */
final class VanillaCommands {
    /**
     * Shared by self and targets: thrown when the source has no entity, or when a selector matches
     * nothing.
     */
    private static final SimpleCommandExceptionType NO_ENTITY = new SimpleCommandExceptionType(new LiteralMessage("No entity was found"));
    /**
     * Thrown by damage when the target's damage call returns false.
     */
    private static final SimpleCommandExceptionType INVULNERABLE = new SimpleCommandExceptionType(new LiteralMessage("Target either cannot take damage or is invulnerable"));

    /** One space-free word read by a function; an unreadable word is a syntax error at its place, as in vanilla. */
    record Arg<T>(String what, Function<String, T> read) implements ArgumentType<T> {
        @Override
        public T parse(StringReader reader) throws CommandSyntaxException {
            // Reading stops at the next space or the end, so a word can never contain a space. For
            // the input "summon zombie ~ 64 0", reading starts after "summon " and the word is
            // "zombie".
            int start = reader.getCursor();
            while (reader.canRead() && reader.peek() != ' ') reader.skip();
            String word = reader.getString().substring(start, reader.getCursor());
            T value = null;
            // A RuntimeException from the function and a null result both count as unreadable.
            // That lets a function reject a word either by returning null, as AMOUNT and SELECTOR
            // do, or by throwing, as COORD does on a bad number.
            try {
                value = word.isEmpty() ? null : read.apply(word);
            } catch (RuntimeException ignored) {
            }
            if (value != null) return value;
            // Moving the cursor back to the word's start makes the error point at the word itself,
            // as in "Invalid amount '-1'".
            reader.setCursor(start);
            throw new DynamicCommandExceptionType(w -> new LiteralMessage("Invalid " + what + " '" + w + "'")).createWithContext(reader, word);
        }
    }

    /** A coordinate, absolute or relative to the source (~, ~2). */
    record Coord(boolean relative, double value) {
        /**
         * "~" alone gives relative 0, "~2" gives relative 2, and "5" gives absolute 5. Words such
         * as "~x" or "abc" throw NumberFormatException, which Arg reports as an invalid
         * coordinate.
         */
        static Coord parse(String s) {
            if (!s.startsWith("~")) return new Coord(false, Double.parseDouble(s));
            return new Coord(true, s.length() == 1 ? 0 : Double.parseDouble(s.substring(1)));
        }

        /**
         * With a base of 10, Coord(true, 2) resolves to 12 and Coord(false, 2) resolves to 2.
         */
        double resolve(double base) {
            return relative ? base + value : value;
        }
    }

    private static final Arg<Coord> COORD = new Arg<>("coordinate", Coord::parse);
    /**
     * A negative amount maps to null and is rejected, while 0 is accepted. "NaN" also fails the >=
     * 0 test, so it is rejected too.
     */
    private static final Arg<Float> AMOUNT = new Arg<>("amount", s -> Float.parseFloat(s) >= 0 ? Float.parseFloat(s) : null);
    private static final Arg<ResourceLocation> ID = new Arg<>("id", ResourceLocation::new);
    private static final Arg<String> SELECTOR = new Arg<>("selector", s -> s.matches("@[se]|@e\\[type=[a-z0-9_:]+]|\\d+|[A-Za-z0-9_]{1,16}") ? s : null);
    private static final Arg<DamageType> DAMAGE_TYPE = new Arg<>("damage type", DamageTypes::byId);

    private VanillaCommands() {
    }

    /**
     * Each executes node marks one accepted argument count. For /damage that means target and
     * amount, then an optional damageType, then an optional "by <entity>", and the two booleans
     * tell damage which of these were given.
     */
    static void register(CommandDispatcher<CommandSourceStack> d) {
        // Without coordinates, summon places the entity at the source's own position.
        d.register(Commands.m_82127_("summon").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("entity", ID).executes(c -> summon(c, false))
                        .then(xyz(z -> z.executes(c -> summon(c, true))))));
        d.register(Commands.m_82127_("damage").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("target", SELECTOR).then(Commands.m_82129_("amount", AMOUNT).executes(c -> damage(c, false, false))
                        .then(Commands.m_82129_("damageType", DAMAGE_TYPE).executes(c -> damage(c, true, false))
                                .then(Commands.m_82127_("by").then(Commands.m_82129_("entity", SELECTOR).executes(c -> damage(c, true, true))))))));
        // /kill with no argument targets the source's own entity through self, so from the console
        // it fails with "No entity was found". Its result is the number of targets.
        d.register(Commands.m_82127_("kill").requires(s -> s.m_6761_(2)).executes(c -> kill(c.getSource(), List.of(self(c.getSource()))))
                .then(Commands.m_82129_("targets", SELECTOR).executes(c -> kill(c.getSource(), targets(c, "targets")))));
        d.register(Commands.m_82127_("setblock").requires(s -> s.m_6761_(2))
                .then(xyz(z -> z.then(Commands.m_82129_("block", ID).executes(VanillaCommands::setblock)))));
        // The target here is the game's EntityArgument, which tp reads as a single ServerPlayer
        // rather than through targets.
        d.register(Commands.m_82127_("tp").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("target", EntityArgument.m_91466_()).then(xyz(z -> z.executes(c -> tp(c, false))
                        .then(Commands.m_82129_("dimension", ID).executes(c -> tp(c, true)))))));
        d.register(Commands.m_82127_("op").requires(s -> s.m_6761_(3))
                .then(Commands.m_82129_("targets", EntityArgument.m_91466_()).executes(c -> {
                    ServerPlayer p = EntityArgument.m_91474_(c, "targets");
                    // Level 4 is the player's permission level after /op. The command itself needs
                    // level 3 to run.
                    p.setPermissionLevel(4);
                    success(c.getSource(), "Made " + name(p) + " a server operator");
                    return 1;
                })));
    }

    /** x y z, with the rest of the command hung on z (a builder is built when it is attached). */
    private static RequiredArgumentBuilder<CommandSourceStack, Coord> xyz(
            UnaryOperator<RequiredArgumentBuilder<CommandSourceStack, Coord>> rest) {
        // Because of that, rest must finish z's whole subtree before z is passed to then. Children
        // added to z later would not reach the registered tree.
        return Commands.m_82129_("x", COORD).then(Commands.m_82129_("y", COORD).then(rest.apply(Commands.m_82129_("z", COORD))));
    }

    private static Vec3 pos(CommandContext<CommandSourceStack> c) {
        // Each axis resolves against the matching part of the source position. For example, a
        // source at 10, 64, -3 with "~ ~1 5" gives 10, 65, 5.
        Vec3 base = c.getSource().m_81371_();
        return new Vec3(c.getArgument("x", Coord.class).resolve(base.f_82479_), c.getArgument("y", Coord.class).resolve(base.f_82480_),
                c.getArgument("z", Coord.class).resolve(base.f_82481_));
    }

    private static void success(CommandSourceStack source, String text) {
        source.m_288197_(() -> Component.m_237113_(text), true);
    }

    private static String name(Entity e) {
        return e.m_7755_().getString();
    }

    /**
     * Formats to one decimal with Locale.ROOT, so the decimal mark is always a dot, for example
     * 2.0, 64.0, -3.5.
     */
    private static String xyz(double x, double y, double z) {
        return String.format(Locale.ROOT, "%.1f, %.1f, %.1f", x, y, z);
    }

    private static Entity self(CommandSourceStack source) throws CommandSyntaxException {
        if (source.m_81373_() == null) throw NO_ENTITY.create();
        return source.m_81373_();
    }

    /** The entities a selector names, in every level of the server. */
    static List<Entity> targets(CommandContext<CommandSourceStack> c, String arg) throws CommandSyntaxException {
        // @s returns at once with the source entity. Every other selector scans all entities in
        // all levels, so one selector can match across dimensions, and the list order follows the
        // iteration over levels and their entities.
        CommandSourceStack source = c.getSource();
        String sel = c.getArgument(arg, String.class);
        List<Entity> out = new ArrayList<>();
        if (sel.equals("@s")) {
            out.add(self(source));
            return out;
        }
        // For "@e[type=zombie]", the text between the 8-character prefix and the closing bracket
        // is "zombie". ResourceLocation turns it into its namespaced form, "minecraft:zombie", so
        // it can be compared with each entity type's registry key.
        String type = sel.startsWith("@e[type=") ? new ResourceLocation(sel.substring(8, sel.length() - 1)).toString() : null;
        for (ServerLevel level : source.m_81377_().m_129785_()) {
            for (Entity e : level.entities()) {
                // Entities failing m_6084_ are skipped, but players are always kept as candidates,
                // so a player can be matched even then.
                if (!e.m_6084_() && !(e instanceof ServerPlayer)) continue;
                if (sel.equals("@e") || (type != null && type.equals(String.valueOf(EntityType.m_20613_(e.m_6095_()))))
                        || sel.equals(String.valueOf(e.m_19879_()))
                        || (e instanceof ServerPlayer p && p.m_36316_().getName().equalsIgnoreCase(sel))) {
                    out.add(e);
                }
            }
        }
        if (out.isEmpty()) throw NO_ENTITY.create();
        return out;
    }

    private static int summon(CommandContext<CommandSourceStack> c, boolean at) throws CommandSyntaxException {
        ResourceLocation id = c.getArgument("entity", ResourceLocation.class);
        // An unknown id and a type that cannot be created both end in "Unable to summon entity
        // <id>".
        EntityType<?> type = EntityType.m_20632_(id.toString()).orElse(null);
        Entity e = type == null ? null : type.m_20615_(c.getSource().m_81372_());
        if (e == null) throw new SimpleCommandExceptionType(new LiteralMessage("Unable to summon entity " + id)).create();
        Vec3 p = at ? pos(c) : c.getSource().m_81371_();
        e.m_6034_(p.f_82479_, p.f_82480_, p.f_82481_);
        // Adding the created entity to the level can still fail. That case has its own message,
        // without the id.
        if (!c.getSource().m_81372_().m_7967_(e)) throw new SimpleCommandExceptionType(new LiteralMessage("Unable to summon entity")).create();
        success(c.getSource(), "Summoned new " + name(e) + " (entity " + e.m_19879_() + ")");
        return 1;
    }

    private static int damage(CommandContext<CommandSourceStack> c, boolean typed, boolean by) throws CommandSyntaxException {
        float amount = c.getArgument("amount", Float.class);
        DamageType type = typed ? c.getArgument("damageType", DamageType.class) : DamageTypes.GENERIC;
        // The attacker is the first match of the "by" selector, and any further matches are
        // ignored. The target, by contrast, must match exactly one entity.
        Entity attacker = by ? targets(c, "entity").get(0) : null;
        List<Entity> targets = targets(c, "target");
        if (targets.size() > 1) throw new SimpleCommandExceptionType(new LiteralMessage("Only one entity is allowed, but the provided selector allows more than one")).create();
        Entity target = targets.get(0);
        // The damage source is built from the chosen type and the attacker, which is null unless
        // "by" was given.
        if (!target.m_6469_(target.m_9236_().m_269111_().source(type, attacker), amount)) throw INVULNERABLE.create();
        String health = target instanceof LivingEntity l ? String.format(Locale.ROOT, " (health %.1f/%.1f)", l.m_21223_(), l.m_21233_()) : "";
        success(c.getSource(), "Applied " + amount + " damage to " + name(target) + health);
        return 1;
    }

    private static int kill(CommandSourceStack source, List<Entity> targets) {
        for (Entity e : targets) {
            // Living targets take Float.MAX_VALUE damage from the level's m_269264_ source, and
            // other entities are removed with reason KILLED. The message and the return value
            // count every target, whatever the outcome for each.
            if (e instanceof LivingEntity living) living.m_6469_(living.m_9236_().m_269111_().m_269264_(), Float.MAX_VALUE);
            else e.m_142687_(Entity.RemovalReason.KILLED);
        }
        success(source, targets.size() == 1 ? "Killed " + name(targets.get(0)) : "Killed " + targets.size() + " entities");
        return targets.size();
    }

    private static int setblock(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ResourceLocation id = c.getArgument("block", ResourceLocation.class);
        // containsKey is checked first, so an id missing from the registry always gives the
        // "Unknown block type" error.
        Block block = ForgeRegistries.BLOCKS.containsKey(id) ? ForgeRegistries.BLOCKS.getValue(id) : null;
        if (block == null) throw new SimpleCommandExceptionType(new LiteralMessage("Unknown block type '" + id + "'")).create();
        Vec3 p = pos(c);
        // Flooring maps -0.5 to block -1, where a plain int cast would give 0.
        BlockPos pos = new BlockPos((int) Math.floor(p.f_82479_), (int) Math.floor(p.f_82480_), (int) Math.floor(p.f_82481_));
        // Places the block's default state with flag value 3. A false result from the level
        // becomes "Could not set the block".
        if (!c.getSource().m_81372_().m_7731_(pos, block.m_49966_(), 3)) {
            throw new SimpleCommandExceptionType(new LiteralMessage("Could not set the block")).create();
        }
        success(c.getSource(), "Changed the block at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_());
        return 1;
    }

    private static int tp(CommandContext<CommandSourceStack> c, boolean toDimension) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(c, "target");
        // Without a dimension argument the player stays in their current level.
        ServerLevel dest = player.m_284548_();
        if (toDimension) {
            ResourceLocation id = c.getArgument("dimension", ResourceLocation.class);
            dest = null;
            // Looks for a level whose dimension id equals the argument, for example
            // minecraft:the_nether. With no match dest stays null and the command fails.
            for (ServerLevel level : c.getSource().m_81377_().m_129785_()) if (level.m_46472_().m_135782_().equals(id)) dest = level;
            if (dest == null) throw new SimpleCommandExceptionType(new LiteralMessage("Unknown dimension '" + id + "'")).create();
        }
        Vec3 p = pos(c);
        player.m_8999_(dest, p.f_82479_, p.f_82480_, p.f_82481_, 0, 0);
        success(c.getSource(), "Teleported " + name(player) + " to " + xyz(p.f_82479_, p.f_82480_, p.f_82481_)
                + (toDimension ? " in " + dest.m_46472_().m_135782_() : ""));
        return 1;
    }
}
