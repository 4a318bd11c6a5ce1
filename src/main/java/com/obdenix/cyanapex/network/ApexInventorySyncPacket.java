/*
 * Carries a full list of item stacks from the server to one client, where the handler stores it in
 * ApexInventoryClientCache. encode writes the count and then every stack. decode limits how many
 * stacks it keeps to ApexInventory.MAX_SIZE but still consumes every stack that was written.
 */
package com.obdenix.cyanapex.network;

import com.obdenix.cyanapex.client.ApexInventoryClientCache;
import com.obdenix.cyanapex.inventory.ApexInventory;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.NonNullList;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server → client: full inventory snapshot for the local player. */
public record ApexInventorySyncPacket(List<ItemStack> items) {

    public static void encode(ApexInventorySyncPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.items.size());
        for (ItemStack s : msg.items) buf.m_130055_(s);
    }

    public static ApexInventorySyncPacket decode(FriendlyByteBuf buf) {
        // A negative declared count becomes 0, so nothing is read. A count above MAX_SIZE is cut
        // down: with a cap of N and N+6 declared, N+6 stacks are read and the last 6 are
        // discarded.
        int declared = Math.max(0, buf.m_130242_());
        int capped   = Math.min(ApexInventory.MAX_SIZE, declared);
        // The list is prefilled to the capped length with ItemStack.f_41583_, so set(i, s) is in
        // range for every kept index and unfilled slots are never null.
        NonNullList<ItemStack> list = NonNullList.m_122780_(capped, ItemStack.f_41583_);
        // Read every declared stack so the buffer stays aligned, keep only the capped ones
        for (int i = 0; i < declared; i++) {
            ItemStack s = buf.m_130267_();
            if (i < capped) list.set(i, s);
        }
        return new ApexInventorySyncPacket(list);
    }

    public static void handle(ApexInventorySyncPacket msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        // The nested supplier under DistExecutor means the client cache class is only reached on
        // the client distribution.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ApexInventoryClientCache.set(msg.items)));
        ctx.setPacketHandled(true);
    }
}
