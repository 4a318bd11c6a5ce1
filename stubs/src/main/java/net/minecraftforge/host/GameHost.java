// Stand-in for the game around the mods in a single-player session: what Minecraft's client and its integrated
// server do for Forge. It loads the mods on the class path (ModLoader), starts a server with its levels, registers
// the commands, lets players join (the first one is the local client's player, with its packets carried by the
// network stand-in), runs ticks and typed command lines. The example console and the tests both drive it. On the
// client side it starts the client's mod-bus events, ticks the client with the server, presses keys, draws the local
// player and logs the client out of the world it leaves.
package net.minecraftforge.host;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;

public final class GameHost {
    public final MinecraftServer server;
    public final Commands commands = new Commands();
    /** The console's own source: full permission, in the overworld at its spawn. */
    public final CommandSourceStack console;

    /** Loads the mods (once per JVM, as a game does once per run) and starts a fresh server. */
    public GameHost(Path gameDir, long seed) {
        this(gameDir, seed, dispatcher -> {});
    }

    /** As above; vanillaCommands registers the game's own commands first, before mods get RegisterCommandsEvent. */
    public GameHost(Path gameDir, long seed, Consumer<CommandDispatcher<CommandSourceStack>> vanillaCommands) {
        boolean clientStarting = ModLoader.getMods().isEmpty();
        ModLoader.loadMods(gameDir);
        Minecraft mc = Minecraft.m_91087_();
        if (clientStarting) {
            // What Forge's client loader fires on each mod bus once the key bindings and entity renderers exist.
            for (ModContainer mod : ModLoader.getMods()) {
                mod.getEventBus().post(new RegisterKeyMappingsEvent(mc.f_91066_));
                mod.getEventBus().post(new EntityRenderersEvent.RegisterRenderers(mc.entityRenderers));
                mod.getEventBus().post(new EntityRenderersEvent.AddLayers(mc.playerRenderer));
            }
        }
        // A new world: the client leaves the one it was in.
        if (mc.f_91074_ != null) MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        server = new MinecraftServer(seed);
        vanillaCommands.accept(commands.m_82094_());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
        NetworkRegistry.setLocalClientPlayer(null);
        mc.f_91074_ = null;
        console = new CommandSourceStack(server, server.m_129783_(), new Vec3(0.5, MinecraftServer.GROUND_Y, 0.5), null, 4);
    }

    /** A player joins the overworld with an offline UUID; the first to join is the local client's player. */
    public ServerPlayer join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), new GameProfile(id, name));
        boolean local = NetworkRegistry.getLocalClientPlayer() == null;
        if (local) connect(player);
        server.m_6846_().placeNewPlayer(player);
        return player;
    }

    public ServerPlayer player(String name) {
        return server.m_6846_().m_11255_(name);
    }

    public void leave(ServerPlayer player) {
        boolean local = NetworkRegistry.getLocalClientPlayer() == player;
        server.m_6846_().m_11286_(player);
        if (local) {
            connect(null);
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        }
    }

    /** Respawns the player; the returned object replaces the old one, on the client side too. */
    public ServerPlayer respawn(ServerPlayer player) {
        boolean local = NetworkRegistry.getLocalClientPlayer() == player;
        ServerPlayer fresh = server.m_6846_().m_11236_(player, false);
        if (local) connect(fresh);
        return fresh;
    }

    /** Runs game ticks: the server's, then the client's. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            Minecraft.m_91087_().m_91398_();
        }
    }

    /** Holds the named key binding down for one game tick, then up for one; false when no binding has that name. */
    public boolean press(String keyName) {
        for (KeyMapping key : Minecraft.m_91087_().f_91066_.f_92059_) {
            if (!key.m_90860_().equals(keyName)) continue;
            key.m_7249_(true);
            tick(1);
            key.m_7249_(false);
            tick(1);
            return true;
        }
        return false;
    }

    /** Draws the local player, as the game does each frame, into the buffers. */
    public void renderLocalPlayer(MultiBufferSource buffers) {
        Minecraft mc = Minecraft.m_91087_();
        mc.playerRenderer.m_7392_(mc.f_91074_, 0.0F, 0.0F, new PoseStack(), buffers, 0xF000F0);
    }

    /** Runs a typed line as the console; errors are sent to the console's messages. */
    public int run(String line) {
        return commands.m_230957_(console, line);
    }

    /** Runs a typed line as the player would from chat. */
    public int runAs(ServerPlayer player, String line) {
        return commands.m_230957_(CommandSourceStack.forPlayer(player), line);
    }

    private static void connect(ServerPlayer player) {
        NetworkRegistry.setLocalClientPlayer(player);
        Minecraft.m_91087_().f_91074_ = player == null ? null : new LocalPlayer(player);
    }
}
