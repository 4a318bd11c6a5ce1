// Stand-in for Minecraft 1.20.1's CommandSourceStack: who runs a command, where, with which permission level.
// It keeps every message sent to it (success and failure) so the host and tests can read them.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {

    /** One message sent to this source; failure is true for sendFailure. */
    public record Sent(boolean failure, Component message) {
        public String text() {
            return message.getString();
        }

        @Override
        public String toString() {
            return (failure ? "[failure] " : "") + text();
        }
    }

    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 position;
    private final Entity entity;
    private final int permissionLevel;
    private final List<Sent> messages = new ArrayList<>();
    private boolean echoToPlayer;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, Entity entity, int permissionLevel) {
        this.server = server;
        this.level = level;
        this.position = position;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    /** Host hook: a player's own source (its level, position and permission level); messages also reach its chat. */
    public static CommandSourceStack forPlayer(ServerPlayer player) {
        CommandSourceStack source = new CommandSourceStack(player.m_20194_(), player.m_284548_(), player.m_20182_(), player,
                player.m_8088_());
        source.echoToPlayer = true;
        return source;
    }

    /** getLevel */
    public ServerLevel m_81372_() {
        return level;
    }

    /** getPosition */
    public Vec3 m_81371_() {
        return position;
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** getEntity (null for the console) */
    public Entity m_81373_() {
        return entity;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** sendSuccess; the broadcast flag has no other listeners to reach in the stand-in host. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        send(new Sent(false, message.get()));
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        send(new Sent(true, message));
    }

    private void send(Sent sent) {
        messages.add(sent);
        if (echoToPlayer && entity instanceof ServerPlayer player) player.m_213846_(sent.message());
    }

    @Override
    public Collection<String> m_5982_() {
        List<String> names = new ArrayList<>();
        if (server != null) for (ServerPlayer p : server.m_6846_().m_11314_()) names.add(p.m_36316_().getName());
        return names;
    }

    /** Host hook: every message sent so far, oldest first. */
    public List<Sent> getMessages() {
        return messages;
    }

    /** Host hook: the texts of the messages sent so far. */
    public List<String> getMessageTexts() {
        return messages.stream().map(Sent::text).toList();
    }

    public void clearMessages() {
        messages.clear();
    }
}
