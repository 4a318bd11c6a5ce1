// Stand-in for Forge's NetworkEvent, reduced to its Context: the side a message arrived on, its sender (server side
// only) and the main-thread work queue. The host runs as one thread, so enqueued work runs at once.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkEvent {
    private static final Logger LOGGER = LoggerFactory.getLogger("NetworkEvent");

    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        /** The sending player for PLAY_TO_SERVER messages, null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        public CompletableFuture<Void> enqueueWork(Runnable work) {
            try {
                work.run();
                return CompletableFuture.completedFuture(null);
            } catch (RuntimeException | Error e) {
                LOGGER.error("Error executing task on {}", direction == NetworkDirection.PLAY_TO_SERVER ? "Server" : "Client", e);
                return CompletableFuture.failedFuture(e);
            }
        }

        /** The stand-in channel counts every packet it delivers as handled. */
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
