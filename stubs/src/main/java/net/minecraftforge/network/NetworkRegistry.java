// Stand-in for Forge's NetworkRegistry: creates named channels. Host hook: which ServerPlayer is the in-process
// local client's player (the only recipient that really receives).
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();
    private static ServerPlayer localClientPlayer;

    public static synchronized SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        if (CHANNELS.containsKey(name)) throw new IllegalArgumentException("Network channel " + name + " already registered.");
        SimpleChannel channel = new SimpleChannel(name, networkProtocolVersion.get(), clientAcceptedVersions, serverAcceptedVersions);
        CHANNELS.put(name, channel);
        return channel;
    }

    /** Host hook: connects the local client as this player (null disconnects). Every channel must accept its own version. */
    public static synchronized void setLocalClientPlayer(ServerPlayer player) {
        if (player != null) {
            for (SimpleChannel c : CHANNELS.values()) {
                if (!c.acceptsOwnVersion()) throw new IllegalStateException("Channel " + c.getName() + " rejected protocol version, connection refused");
            }
        }
        localClientPlayer = player;
    }

    public static synchronized ServerPlayer getLocalClientPlayer() {
        return localClientPlayer;
    }
}
