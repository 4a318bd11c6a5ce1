/*
 * Carries a double-jump climbing request from client to server with an empty payload. encode
 * writes nothing, and decode returns a fresh instance. handle queues
 * ClimbingState.toggleFlightRequest onto the server thread, and that method decides whether the
 * request takes effect.
 */
package com.obdenix.cyanapex.network;

import com.obdenix.cyanapex.ClimbingState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → server, empty payload: engage or release climbing support (double jump while climbing is enabled).
 */
public final class ClimbingFlightTogglePacket {

    public static void encode(ClimbingFlightTogglePacket msg, FriendlyByteBuf buf) {}
    public static ClimbingFlightTogglePacket decode(FriendlyByteBuf buf) { return new ClimbingFlightTogglePacket(); }

    public static void handle(ClimbingFlightTogglePacket msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ServerPlayer sp = ctx.getSender();
        // With no sending player, nothing is queued, but the packet is still marked handled.
        if (sp != null) {
            ctx.enqueueWork(() -> ClimbingState.toggleFlightRequest(sp));
        }
        ctx.setPacketHandled(true);
    }
}
