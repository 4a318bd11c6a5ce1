// Stand-in for Forge's SimpleChannel: indexed messages, each really encoded (id varint + payload) into a
// FriendlyByteBuf and decoded again. PLAY_TO_CLIENT messages reach only the local client's player (see
// NetworkRegistry); sendToServer messages are handled on the server with that player as sender. Delivery is
// synchronous; a message arriving in the wrong direction is rejected as Forge does.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleChannel {
    private static final Logger LOGGER = LoggerFactory.getLogger("SimpleChannel");

    private record Codec<M>(Class<M> type, int id, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    private final ResourceLocation name;
    private final String version;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Integer, Codec<?>> byId = new HashMap<>();
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.version = version;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public ResourceLocation getName() {
        return name;
    }

    /** Client and server run the same build here, so each side checks the other's (identical) version. */
    public boolean acceptsOwnVersion() {
        return clientAcceptedVersions.test(version) && serverAcceptedVersions.test(version);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        FriendlyByteBuf buf = encode(message);
        ServerPlayer local = NetworkRegistry.getLocalClientPlayer();
        for (ServerPlayer p : new LinkedHashSet<>(target.players())) {
            if (p != null && p == local) receive(buf, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    public <M> void sendToServer(M message) {
        ServerPlayer local = NetworkRegistry.getLocalClientPlayer();
        if (local == null) throw new IllegalStateException("No local client is connected; cannot send to the server");
        receive(encode(message), NetworkDirection.PLAY_TO_SERVER, local);
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message) {
        Codec<M> codec = (Codec<M>) byType.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // The index goes out as a varint, so any int id fits, whereas Forge's codec writes it as a
        // single unsigned byte.
        buf.m_130130_(codec.id());
        codec.encoder().accept(message, buf);
        return buf;
    }

    @SuppressWarnings("unchecked")
    private void receive(FriendlyByteBuf buf, NetworkDirection direction, ServerPlayer sender) {
        int id = buf.m_130242_();
        Codec<Object> codec = (Codec<Object>) byId.get(id);
        if (codec == null) {
            LOGGER.error("Received invalid discriminator {} on channel {}", id, name);
            return;
        }
        if (codec.direction() != direction) {
            LOGGER.error("Received invalid message {} on channel {} (direction {})", codec.type().getName(), name, direction);
            return;
        }
        Object message = codec.decoder().apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(direction, sender);
        codec.consumer().accept(message, () -> ctx);
    }

    private synchronized void add(Codec<?> codec) {
        if (byId.containsKey(codec.id())) throw new IllegalStateException("Message id " + codec.id() + " already used on channel " + name);
        byId.put(codec.id(), codec);
        byType.put(codec.type(), codec);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler runs on the main thread; the packet counts as handled afterwards. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            // The handler is called directly rather than through ctx.enqueueWork, so an exception
            // it throws propagates into the send or sendToServer call instead of being logged;
            // Forge's version wraps the handler in enqueueWork.
            this.consumer = (msg, ctx) -> {
                handler.accept(msg, ctx);
                ctx.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            // All three parts are required here, while Forge's message builder accepts a message
            // with no encoder or decoder.
            if (encoder == null || decoder == null || consumer == null) {
                throw new IllegalStateException("Message " + type.getName() + " needs an encoder, a decoder and a consumer");
            }
            channel.add(new Codec<>(type, id, direction, encoder, decoder, consumer));
        }
    }
}
