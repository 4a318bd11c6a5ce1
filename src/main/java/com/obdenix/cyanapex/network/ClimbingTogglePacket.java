/*
 * Carries the climbing on/off key from client to server with an empty payload. encode writes
 * nothing, and decode returns a fresh instance. handle queues ClimbingState.toggleEnabled for the
 * sender on the server thread, which keeps the climbing state.
 */
package com.obdenix.cyanapex.network;

import com.obdenix.cyanapex.ClimbingState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → server, empty payload: switch climbing on or off.
 */
public final class ClimbingTogglePacket {

    public static void encode(ClimbingTogglePacket msg, FriendlyByteBuf buf) {}
    public static ClimbingTogglePacket decode(FriendlyByteBuf buf) { return new ClimbingTogglePacket(); }

    public static void handle(ClimbingTogglePacket msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ServerPlayer sp = ctx.getSender();
        // A packet without a sender is only marked handled.
        if (sp != null) {
            ctx.enqueueWork(() -> ClimbingState.toggleEnabled(sp));
        }
        ctx.setPacketHandled(true);
    }
}
