/*
 * Empty client-to-server message asking the server to resend the sender's symbiote inventory. On
 * the main thread the handler calls ApexNetwork.syncInventory, which answers with an
 * ApexInventorySyncPacket, but only if the sender has the addon symbiote.
 */
package com.obdenix.cyanapex.network;

import com.obdenix.cyanapex.AddonSymbioteUtil;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client → server: request a fresh inventory sync. */
public final class ApexInventoryRequestPacket {
    /**
     * There is no payload, so encode writes nothing and decode just builds a new instance.
     */
    public static void encode(ApexInventoryRequestPacket msg, FriendlyByteBuf buf) {}
    public static ApexInventoryRequestPacket decode(FriendlyByteBuf buf) { return new ApexInventoryRequestPacket(); }

    public static void handle(ApexInventoryRequestPacket msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ServerPlayer sp = ctx.getSender();
        ctx.enqueueWork(() -> {
            if (sp != null && AddonSymbioteUtil.hasAddonSymbiote(sp)) {
                ApexNetwork.syncInventory(sp);
            }
        });
        ctx.setPacketHandled(true);
    }
}
