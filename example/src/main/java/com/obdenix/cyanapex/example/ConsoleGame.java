/*
 * Runs a typed session against a GameHost: main reads lines from standard input, hands each
 * non-blank line that does not start with # to handle, and then calls report to print and clear
 * what the console and each player received. handle passes a line starting with / unchanged to the
 * host's command dispatcher. Any other line is switched on its first word, with player names
 * checked through need and player, and the local client fetched through localClient. The dead set
 * is the only state kept from line to line. report adds a name the first time it sees that player
 * dead, and respawn removes it.
 */
package com.obdenix.cyanapex.example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import com.scout.symbiote.client.SymbioteStatusScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.host.GameHost;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The example host: starts the game with the mods on the class path (GameHost) and plays it from typed lines.
 * "/..." runs a server command as the console, "as NAME /..." as that player; plain words do what a player or the
 * world does. After every line it prints what the console and each player were sent.
 */
public final class ConsoleGame {
    /**
     * Printed as is by the help word, so it has to be kept in step by hand with the cases in
     * handle and with the trees VanillaCommands registers.
     */
    private static final String HELP = """
            Commands (Brigadier): /symbiote ..., /summon <id> [x y z], /damage <target> <amount> [type] [by <entity>],
              /kill [targets], /setblock <x> <y> <z> <block>, /tp <player> <x> <y> <z> [dimension], /op <player>.
              Targets: a player name, @s, @e, @e[type=zombie] or an entity number.
            Words: join <name>, leave <name>, respawn <name>, tick [n], use <player> <x> <y> <z>, as <player> /<command>,
              entities, help, quit. The local client: open status|inventory|view (saved as screenshots/<screen>.png; view
              is the game's view with the HUD), click <x> <y> [right] (clicks the inventory screen there, saved as
              screenshots/inventory.png), press <key> (press alone lists the keys; press key.jump twice is a double jump).""";

    private final GameHost host;
    /**
     * Resolved once from the game directory. open and click write fixed file names beneath it, so
     * each save replaces the last image of that screen.
     */
    private final Path screenshots;
    /**
     * Names of players already reported dead. Because add returns false for a name already
     * present, the death note is printed once per death, not after every line while the player
     * stays dead.
     */
    private final Set<String> dead = new HashSet<>();

    private ConsoleGame(GameHost host, Path gameDir) {
        this.host = host;
        this.screenshots = gameDir.resolve("screenshots");
    }

    public static void main(String[] args) throws IOException {
        // The first argument picks the game directory. With no arguments it is the relative
        // directory run.
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        // VanillaCommands::register supplies the /summon, /damage, /kill, /setblock, /tp and /op
        // trees that lines starting with / rely on.
        GameHost host = new GameHost(gameDir, 0L, VanillaCommands::register);
        ConsoleGame game = new ConsoleGame(host, gameDir);
        // Boolean.getBoolean reads a system property, so echo is on only when the JVM is started
        // with -Decho=true.
        boolean echo = Boolean.getBoolean("echo"); // for piped input: show each line, so the output reads as a session
        System.out.println("Mods loaded; the world is running. Type help for the commands, quit to leave.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // The loop ends at end of input, when readLine gives null, just as it does on a quit line.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            // Blank lines and # lines are dropped before echo, so comments in a piped script
            // neither print nor run.
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (echo) System.out.println("> " + line);
            if (line.equals("quit")) break;
            // A failing line is printed as an error and the loop goes on. report still runs
            // afterwards, so messages produced before the failure are still shown.
            try {
                game.handle(line);
            } catch (RuntimeException | IOException e) {
                System.out.println("Error: " + e);
            }
            game.report();
            System.out.flush();
        }
    }

    /**
     * A whole line starting with / goes to host.run unsplit, so its spacing and quoting reach the
     * dispatcher intact.
     */
    private void handle(String line) throws IOException {
        if (line.startsWith("/")) {
            host.run(line);
            return;
        }
        // main has already stripped the line and skipped empty ones, so w[0] is never empty here.
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "help" -> System.out.println(HELP);
            case "join" -> {
                // A join for a name that host.player already finds does nothing and prints
                // nothing.
                if (need(w, 2) && host.player(w[1]) == null) {
                    // This is read before the join. When the player collection that report walks
                    // is still empty, the joining player is announced as the local client's
                    // player, the one open and click need.
                    boolean local = host.server.m_6846_().m_11314_().isEmpty();
                    host.join(w[1]);
                    System.out.println(w[1] + " joined the game" + (local ? " (the local client's player)" : ""));
                }
            }
            case "leave" -> {
                ServerPlayer p = player(w, 1);
                if (p != null) {
                    host.leave(p);
                    System.out.println(w[1] + " left the game");
                }
            }
            case "respawn" -> {
                ServerPlayer p = player(w, 1);
                if (p != null) {
                    host.respawn(p);
                    dead.remove(p.m_36316_().getName());
                    System.out.println(w[1] + " respawned");
                }
            }
            case "tick" -> {
                // The count defaults to one tick. A word that is not a number throws
                // NumberFormatException, which main prints as an error.
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                host.tick(n);
                System.out.println("Ran " + n + " tick(s); game time " + host.server.m_129783_().m_46467_());
            }
            case "use" -> {
                // player(w, 5) has already required the name and the three coordinate words, so
                // w[2] to w[4] exist when they are parsed here.
                ServerPlayer p = player(w, 5);
                if (p != null) {
                    BlockPos pos = new BlockPos(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                    Level level = p.m_9236_();
                    BlockState state = level.m_8055_(pos);
                    // The block state is asked for its result directly, with the player, the main
                    // hand and a hit on the UP face of pos, and that InteractionResult is printed.
                    InteractionResult r = state.m_60664_(level, p, InteractionHand.MAIN_HAND,
                            new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
                    System.out.println(p.m_36316_().getName() + " used " + ForgeRegistries.BLOCKS.getKey(state.m_60734_()) + " at " + w[2] + " " + w[3] + " " + w[4] + ": " + r);
                }
            }
            case "as" -> {
                ServerPlayer p = player(w, 3);
                // The command is everything after the name, taken from the original line with a
                // three-part split so its own spaces survive. For example, "as Alex /tp Alex 0 64
                // 0" runs "/tp Alex 0 64 0".
                if (p != null) host.runAs(p, line.split("\\s+", 3)[2]);
            }
            case "entities" -> {
                for (var level : host.server.m_129785_()) {
                    for (Entity e : level.entities()) {
                        String health = e instanceof LivingEntity l ? String.format(Locale.ROOT, ", health %.1f/%.1f", l.m_21223_(), l.m_21233_()) : "";
                        // The number printed first is the entity number that the selectors in
                        // VanillaCommands accept as a target.
                        System.out.printf(Locale.ROOT, "  %d %s in %s at %.1f, %.1f, %.1f%s%n", e.m_19879_(), e.m_7755_().getString(),
                                level.m_46472_().m_135782_(), e.m_20185_(), e.m_20186_(), e.m_20189_(), health);
                    }
                }
            }
            case "open" -> {
                Minecraft mc = localClient();
                if (mc == null) return;
                if (w.length > 1 && (w[1].equals("status") || w[1].equals("inventory"))) {
                    // The screen is set, saved and cleared within this one word, so no screen
                    // stays open for later lines.
                    mc.m_91152_(w[1].equals("status") ? new SymbioteStatusScreen() : new InventoryScreen(mc.f_91074_));
                    Path png = screenshots.resolve(w[1] + ".png");
                    mc.saveScreen(png);
                    mc.m_91152_(null);
                    System.out.println("Saved the " + w[1] + " screen as " + png.toAbsolutePath());
                } else if (w.length > 1 && w[1].equals("view")) {
                    Path png = screenshots.resolve("view.png");
                    mc.renderView().save(png);
                    System.out.println("Saved the view as " + png.toAbsolutePath());
                } else {
                    System.out.println("Open what? status, inventory or view.");
                }
            }
            case "click" -> {
                Minecraft mc = localClient();
                // need(w, 3) requires x and y. A fourth word equal to right picks button 1, and
                // any other fourth word picks button 0.
                if (mc != null && need(w, 3)) {
                    int x = Integer.parseInt(w[1]), y = Integer.parseInt(w[2]);
                    mc.m_91152_(new InventoryScreen(mc.f_91074_));
                    mc.mouseClicked(x, y, w.length > 3 && w[3].equals("right") ? 1 : 0);
                    // The tick runs between the click and the render, so the saved image shows the
                    // screen one game tick after the click.
                    host.tick(1);
                    Path png = screenshots.resolve("inventory.png");
                    mc.renderScreen(x, y, 0.0F).save(png);
                    mc.m_91152_(null);
                    System.out.println("Clicked the inventory screen at " + x + ", " + y + "; saved it as " + png.toAbsolutePath());
                }
            }
            case "press" -> {
                // When host.press returns false for a key, the key list is printed, the same as
                // for press with no key.
                if (w.length < 2 || !host.press(w[1])) {
                    // The key mappings' names printed here are the words press expects, such as
                    // key.jump.
                    System.out.println("Keys: " + String.join(", ", Arrays.stream(Minecraft.m_91087_().f_91066_.f_92059_).map(KeyMapping::m_90860_).toList()));
                } else {
                    System.out.println("Pressed " + w[1] + "; game time " + host.server.m_129783_().m_46467_());
                }
            }
            default -> System.out.println("Unknown input; type help.");
        }
    }

    /** The client, when a local player has joined; otherwise says so and gives null. */
    private static Minecraft localClient() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) return mc;
        System.out.println("No local player; join first.");
        return null;
    }

    /**
     * The count includes the first word, so need(w, 2) means one argument. When the line is short
     * it prints a hint and returns false, and callers then do nothing.
     */
    private static boolean need(String[] w, int count) {
        if (w.length >= count) return true;
        System.out.println("Not enough words; type help.");
        return false;
    }

    /**
     * Raises the word count to at least two, so w[1] always exists before the lookup. It returns
     * null, after printing why, when the line is short or host.player finds no one by that name.
     */
    private ServerPlayer player(String[] w, int count) {
        if (!need(w, Math.max(count, 2))) return null;
        ServerPlayer p = host.player(w[1]);
        if (p == null) System.out.println("No player named " + w[1]);
        return p;
    }

    /** Prints and forgets what the console and every player were sent; notes players that died. */
    private void report() {
        for (CommandSourceStack.Sent m : host.console.getMessages()) {
            System.out.println("[Server] " + (m.failure() ? "FAILED: " : "") + m.text());
        }
        // Clearing after printing keeps a message from being shown again after the next line.
        host.console.clearMessages();
        for (ServerPlayer p : host.server.m_6846_().m_11314_()) {
            String name = p.m_36316_().getName();
            for (Component m : p.messages()) System.out.println("[" + name + "] " + m.getString());
            p.clearMessages();
            // dead.add is evaluated only when m_21224_ holds, and it succeeds once per death, so
            // this note appears the first time only. The respawn word removes the name again.
            if (p.m_21224_() && dead.add(name)) System.out.println(name + " died; type: respawn " + name);
        }
    }
}
