// Stand-in for the base mod's ModNetwork: its own SimpleChannel. Server -> client: profile sync (into
// SymbioteClientState), override effects and subtitles.
package com.scout.symbiote.network;

import com.scout.symbiote.ability.DeepSeizure;
import com.scout.symbiote.ability.WalkSeizure;
import com.scout.symbiote.client.SymbioteClientState;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteTracker;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

public class ModNetwork {
    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("symbiote", "main"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);
    private static boolean registered;

    public static synchronized void register() {
        if (registered) return;
        registered = true;
        int id = 0;
        CHANNEL.messageBuilder(Sync.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Sync::encode).decoder(Sync::decode).consumerMainThread(Sync::handle).add();
        CHANNEL.messageBuilder(Fx.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Fx::encode).decoder(Fx::decode).consumerMainThread(Fx::handle).add();
        CHANNEL.messageBuilder(Subtitle.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Subtitle::encode).decoder(Subtitle::decode).consumerMainThread(Subtitle::handle).add();
    }

    public static void syncToPlayer(ServerLevel level, ServerPlayer player) {
        SymbioteProfile p = SymbioteTracker.get(level).peek(player.m_20148_());
        boolean seized = WalkSeizure.isActive(player.m_20148_()) || DeepSeizure.isActive(player.m_20148_());
        Sync msg = p == null ? new Sync(false, -1, 0, 0, 0, 0, 0, 0, false, false, false)
                : new Sync(p.stage.isBonded(), p.strain == null ? -1 : p.strain.ordinal(), p.bond, p.trust, p.stress,
                p.stamina, p.staminaMax(), p.hunger, p.livingArmorActive, seized, p.isDormant(level.m_46467_()));
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    public static void sendOverrideFx(ServerPlayer player, String fx, int ticks) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Fx(fx, ticks));
    }

    public static void sendSubtitle(ServerPlayer player, String key, int tone, int strainOrdinal) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Subtitle(key, tone, strainOrdinal));
    }

    static void writeString(FriendlyByteBuf buf, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        buf.m_130130_(bytes.length);
        for (byte b : bytes) buf.writeByte(b);
    }

    static String readString(FriendlyByteBuf buf) {
        byte[] bytes = new byte[buf.m_130242_()];
        for (int i = 0; i < bytes.length; i++) bytes[i] = buf.readByte();
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public record Sync(boolean bonded, int strain, int bond, int trust, int stress, int stamina, int staminaMax,
                       int hunger, boolean armor, boolean seized, boolean dormant) {
        static void encode(Sync m, FriendlyByteBuf buf) {
            buf.writeBoolean(m.bonded);
            buf.m_130130_(m.strain + 1);
            buf.m_130130_(m.bond);
            buf.m_130130_(m.trust);
            buf.m_130130_(m.stress);
            buf.m_130130_(m.stamina);
            buf.m_130130_(m.staminaMax);
            buf.m_130130_(m.hunger);
            buf.writeBoolean(m.armor);
            buf.writeBoolean(m.seized);
            buf.writeBoolean(m.dormant);
        }

        static Sync decode(FriendlyByteBuf buf) {
            return new Sync(buf.readBoolean(), buf.m_130242_() - 1, buf.m_130242_(), buf.m_130242_(), buf.m_130242_(),
                    buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean());
        }

        static void handle(Sync m, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> SymbioteClientState.update(m)));
            ctx.get().setPacketHandled(true);
        }
    }

    public record Fx(String fx, int ticks) {
        static void encode(Fx m, FriendlyByteBuf buf) {
            writeString(buf, m.fx);
            buf.m_130130_(m.ticks);
        }

        static Fx decode(FriendlyByteBuf buf) {
            return new Fx(readString(buf), buf.m_130242_());
        }

        static void handle(Fx m, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> SymbioteClientState.showFx(m.fx, m.ticks)));
            ctx.get().setPacketHandled(true);
        }
    }

    public record Subtitle(String key, int tone, int strain) {
        static void encode(Subtitle m, FriendlyByteBuf buf) {
            writeString(buf, m.key);
            buf.m_130130_(m.tone);
            buf.m_130130_(m.strain + 1);
        }

        static Subtitle decode(FriendlyByteBuf buf) {
            return new Subtitle(readString(buf), buf.m_130242_(), buf.m_130242_() - 1);
        }

        static void handle(Subtitle m, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> SymbioteClientState.showSubtitle(m.key, m.tone, m.strain)));
            ctx.get().setPacketHandled(true);
        }
    }
}
