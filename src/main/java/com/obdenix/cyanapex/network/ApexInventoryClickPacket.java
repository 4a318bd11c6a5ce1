/*
 * Carries a slot index and mouse button from the client to the server and applies them to the
 * sender's symbiote inventory through ApexInventory.click. The click runs on the main thread, and
 * only when there is a sender who has the addon symbiote.
 */
package com.obdenix.cyanapex.network;

import com.obdenix.cyanapex.AddonSymbioteUtil;
import com.obdenix.cyanapex.inventory.ApexInventory;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client → server: player clicked a slot in the symbiote inventory screen. */
public record ApexInventoryClickPacket(int slot, int button) {

    public static void encode(ApexInventoryClickPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.slot);
        buf.writeByte(msg.button);
    }

    public static ApexInventoryClickPacket decode(FriendlyByteBuf buf) {
        // Reads the fields in the order encode writes them: the slot through m_130242_, then the
        // button as one signed byte. A button value outside -128..127 therefore changes on the
        // way; for example, 200 arrives as -56.
        return new ApexInventoryClickPacket(buf.m_130242_(), buf.readByte());
    }

    public static void handle(ApexInventoryClickPacket msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ServerPlayer sp = ctx.getSender();
        ctx.enqueueWork(() -> {
            // The symbiote test runs inside the queued task, on the main thread. A click from a
            // player without the symbiote is dropped without a reply.
            if (sp == null || !AddonSymbioteUtil.hasAddonSymbiote(sp)) return;
            ApexInventory.click(sp, msg.slot, msg.button);
        });
        ctx.setPacketHandled(true);
    }
}
