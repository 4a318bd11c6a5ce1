/*
 * Carries the Kiki tracking key press from client to server with an empty payload. encode writes
 * nothing, and decode returns a fresh instance. handle queues KikoEvents.startKikiTracking for the
 * sender onto the server thread, which decides whether tracking starts.
 */
package com.obdenix.cyanapex.network;

import com.obdenix.cyanapex.KikoEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → server, empty payload: start Kiki tracking for a Kiko player.
 */
public final class KikiTrackingPacket {

    public static void encode(KikiTrackingPacket msg, FriendlyByteBuf buf) {}
    public static KikiTrackingPacket decode(FriendlyByteBuf buf) { return new KikiTrackingPacket(); }

    public static void handle(KikiTrackingPacket msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ServerPlayer sp = ctx.getSender();
        // A sender of null means nothing is queued.
        if (sp != null) {
            ctx.enqueueWork(() -> KikoEvents.startKikiTracking(sp));
        }
        ctx.setPacketHandled(true);
    }
}
