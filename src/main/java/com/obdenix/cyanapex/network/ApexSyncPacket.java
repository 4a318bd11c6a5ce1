/*
 * Carries one player's UUID and eighteen boolean flags from the server to a client, which copies
 * each flag into its matching client cache keyed by that UUID. The wire format is the UUID
 * followed by the flags, with no names or count. encode and decode must therefore handle the
 * fields in exactly the same order, and adding a flag means changing the record, encode, decode,
 * handle and ApexNetwork.packetFor together.
 */
package com.obdenix.cyanapex.network;

import com.obdenix.cyanapex.client.ApexClientCache;
import com.obdenix.cyanapex.client.BiohazardClientCache;
import com.obdenix.cyanapex.client.JuggernautClientCache;
import com.obdenix.cyanapex.client.KikoClientCache;
import com.obdenix.cyanapex.client.MaeveClientCache;
import com.obdenix.cyanapex.client.NexusClientCache;
import com.obdenix.cyanapex.client.NoctyraClientCache;
import com.obdenix.cyanapex.client.NyctusClientCache;
import com.obdenix.cyanapex.client.PlasmaClientCache;
import com.obdenix.cyanapex.client.RayquazaClientCache;
import com.obdenix.cyanapex.client.ReaperClientCache;
import com.obdenix.cyanapex.client.RookClientCache;
import com.obdenix.cyanapex.client.StrawberryClientCache;
import com.obdenix.cyanapex.client.TenacityClientCache;
import com.obdenix.cyanapex.client.VesperaClientCache;
import com.obdenix.cyanapex.client.VexrenClientCache;
import com.obdenix.cyanapex.client.VeylClientCache;
import com.obdenix.cyanapex.client.ViridianClientCache;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record ApexSyncPacket(UUID playerId, boolean apex, boolean plasma, boolean kiko,
                             boolean viridian, boolean maeve,
                             boolean vexren, boolean tenacity, boolean rayquaza, boolean reaper,
                             boolean strawberry, boolean rook, boolean nexus, boolean juggernaut,
                             boolean biohazard, boolean noctyra, boolean veyl, boolean nyctus,
                             boolean vespera) {

    public static void encode(ApexSyncPacket msg, FriendlyByteBuf buf) {
        // The UUID goes first through m_130077_, and decode reads it back with m_130259_ before
        // any flag.
        buf.m_130077_(msg.playerId);
        // The flags follow in record component order. Netty writes each boolean as a single byte,
        // so this message always has the same length.
        buf.writeBoolean(msg.apex);
        buf.writeBoolean(msg.plasma);
        buf.writeBoolean(msg.kiko);
        buf.writeBoolean(msg.viridian);
        buf.writeBoolean(msg.maeve);
        buf.writeBoolean(msg.vexren);
        buf.writeBoolean(msg.tenacity);
        buf.writeBoolean(msg.rayquaza);
        buf.writeBoolean(msg.reaper);
        buf.writeBoolean(msg.strawberry);
        buf.writeBoolean(msg.rook);
        buf.writeBoolean(msg.nexus);
        buf.writeBoolean(msg.juggernaut);
        buf.writeBoolean(msg.biohazard);
        buf.writeBoolean(msg.noctyra);
        buf.writeBoolean(msg.veyl);
        buf.writeBoolean(msg.nyctus);
        buf.writeBoolean(msg.vespera);
    }

    public static ApexSyncPacket decode(FriendlyByteBuf buf) {
        // Java evaluates constructor arguments left to right, so the nth readBoolean fills the nth
        // component and pairs with the nth writeBoolean in encode. For example, the eighth read
        // becomes rayquaza.
        return new ApexSyncPacket(buf.m_130259_(), buf.readBoolean(), buf.readBoolean(),
                buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean());
    }

    public static void handle(ApexSyncPacket msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        // The nested supplier under DistExecutor keeps the client cache classes from being reached
        // except on the client distribution.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> {
                    // Every cache is written for this player on each packet, with true or false. A
                    // packet therefore carries the full state, not just a change, and a false
                    // replaces an earlier true.
                    ApexClientCache.set(msg.playerId, msg.apex);
                    PlasmaClientCache.set(msg.playerId, msg.plasma);
                    KikoClientCache.set(msg.playerId, msg.kiko);
                    ViridianClientCache.set(msg.playerId, msg.viridian);
                    MaeveClientCache.set(msg.playerId, msg.maeve);
                    VexrenClientCache.set(msg.playerId, msg.vexren);
                    TenacityClientCache.set(msg.playerId, msg.tenacity);
                    RayquazaClientCache.set(msg.playerId, msg.rayquaza);
                    ReaperClientCache.set(msg.playerId, msg.reaper);
                    StrawberryClientCache.set(msg.playerId, msg.strawberry);
                    RookClientCache.set(msg.playerId, msg.rook);
                    NexusClientCache.set(msg.playerId, msg.nexus);
                    JuggernautClientCache.set(msg.playerId, msg.juggernaut);
                    BiohazardClientCache.set(msg.playerId, msg.biohazard);
                    NoctyraClientCache.set(msg.playerId, msg.noctyra);
                    VeylClientCache.set(msg.playerId, msg.veyl);
                    NyctusClientCache.set(msg.playerId, msg.nyctus);
                    VesperaClientCache.set(msg.playerId, msg.vespera);
                }));
        // The packet is marked handled at once; the cache updates run later in the queued task.
        ctx.setPacketHandled(true);
    }
}
