/*
 * Carries the give-control key press from client to server with an empty payload. encode writes
 * nothing, and decode returns a fresh instance. handle queues ControlGrantEvents.toggle for the
 * sending player onto the server thread, and that method applies the toggle.
 */
package com.obdenix.cyanapex.network;

import com.obdenix.cyanapex.ControlGrantEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → server, empty payload: the give-control toggle (ControlGrantEvents.toggle).
 */
public final class RayquazaControlTogglePacket {

    public static void encode(RayquazaControlTogglePacket msg, FriendlyByteBuf buf) {}
    public static RayquazaControlTogglePacket decode(FriendlyByteBuf buf) { return new RayquazaControlTogglePacket(); }

    public static void handle(RayquazaControlTogglePacket msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ServerPlayer sp = ctx.getSender();
        // Without a sender nothing is queued, yet setPacketHandled still marks the packet handled.
        if (sp != null) {
            ctx.enqueueWork(() -> ControlGrantEvents.toggle(sp));
        }
        ctx.setPacketHandled(true);
    }
}
