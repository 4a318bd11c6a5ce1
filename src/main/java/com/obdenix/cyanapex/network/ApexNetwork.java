/*
 * Owns the mod's single SimpleChannel, registers nine message types on it, and provides send
 * helpers for both sides. On the server, packetFor gathers eighteen isMarked flags for one player
 * into an ApexSyncPacket. That packet is sent either to the player and everyone tracking them, or
 * to one chosen player. syncInventory sends a player's loaded ApexInventory as an
 * ApexInventorySyncPacket. Each client helper sends one request packet, and that packet's handler
 * does the work on the server thread.
 */
package com.obdenix.cyanapex.network;

import com.obdenix.cyanapex.ApexState;
import com.obdenix.cyanapex.BiohazardState;
import com.obdenix.cyanapex.JuggernautState;
import com.obdenix.cyanapex.KikoState;
import com.obdenix.cyanapex.MaeveState;
import com.obdenix.cyanapex.NexusState;
import com.obdenix.cyanapex.NoctyraState;
import com.obdenix.cyanapex.NyctusState;
import com.obdenix.cyanapex.PlasmaState;
import com.obdenix.cyanapex.RayquazaState;
import com.obdenix.cyanapex.ReaperState;
import com.obdenix.cyanapex.RookState;
import com.obdenix.cyanapex.StrawberryState;
import com.obdenix.cyanapex.TenacityState;
import com.obdenix.cyanapex.VesperaState;
import com.obdenix.cyanapex.VexrenState;
import com.obdenix.cyanapex.VeylState;
import com.obdenix.cyanapex.ViridianState;
import com.obdenix.cyanapex.inventory.ApexInventory;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ApexNetwork {

    /**
     * Both acceptance predicates are plain equals on this string, so client and server must report
     * the same value. Changing the wire layout of any message here needs a new value, or
     * mismatched peers will misread each other.
     */
    private static final String PROTOCOL = "23";

    /**
     * Every message in this mod shares the channel named cyanapex:main.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("cyanapex", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    /**
     * Holds the next discriminator. Each messageBuilder call takes the current value and then
     * increments it, so ids follow registration order: 0 for ApexSyncPacket up to 8 for
     * KikiTrackingPacket.
     */
    private static int id = 0;

    private ApexNetwork() {}

    /**
     * Client and server must register the same messages in the same order, because a message's id
     * is only its position here. Inserting a message anywhere but the end shifts every later id.
     * Direction tags which side may send each message.
     */
    public static void register() {
        CHANNEL.messageBuilder(ApexSyncPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ApexSyncPacket::encode)
                .decoder(ApexSyncPacket::decode)
                .consumerMainThread(ApexSyncPacket::handle)
                .add();
        CHANNEL.messageBuilder(ApexInventorySyncPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ApexInventorySyncPacket::encode)
                .decoder(ApexInventorySyncPacket::decode)
                .consumerMainThread(ApexInventorySyncPacket::handle)
                .add();
        CHANNEL.messageBuilder(ApexInventoryClickPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ApexInventoryClickPacket::encode)
                .decoder(ApexInventoryClickPacket::decode)
                .consumerMainThread(ApexInventoryClickPacket::handle)
                .add();
        CHANNEL.messageBuilder(ApexInventoryRequestPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ApexInventoryRequestPacket::encode)
                .decoder(ApexInventoryRequestPacket::decode)
                .consumerMainThread(ApexInventoryRequestPacket::handle)
                .add();
        CHANNEL.messageBuilder(ApexMantleTogglePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ApexMantleTogglePacket::encode)
                .decoder(ApexMantleTogglePacket::decode)
                .consumerMainThread(ApexMantleTogglePacket::handle)
                .add();
        CHANNEL.messageBuilder(RayquazaControlTogglePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RayquazaControlTogglePacket::encode)
                .decoder(RayquazaControlTogglePacket::decode)
                .consumerMainThread(RayquazaControlTogglePacket::handle)
                .add();
        CHANNEL.messageBuilder(ClimbingTogglePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ClimbingTogglePacket::encode)
                .decoder(ClimbingTogglePacket::decode)
                .consumerMainThread(ClimbingTogglePacket::handle)
                .add();
        CHANNEL.messageBuilder(ClimbingFlightTogglePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ClimbingFlightTogglePacket::encode)
                .decoder(ClimbingFlightTogglePacket::decode)
                .consumerMainThread(ClimbingFlightTogglePacket::handle)
                .add();
        CHANNEL.messageBuilder(KikiTrackingPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(KikiTrackingPacket::encode)
                .decoder(KikiTrackingPacket::decode)
                .consumerMainThread(KikiTrackingPacket::handle)
                .add();
    }

    /**
     * Sends p's flags to p and to every client currently tracking p, so those clients' caches
     * agree on p's state.
     */
    public static void syncAround(ServerPlayer p) {
        ApexSyncPacket pkt = packetFor(p);
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> p), pkt);
    }

    /**
     * Sends the flags about one player to a single recipient. This brings one client up to date on
     * another player without broadcasting.
     */
    public static void sendTo(ServerPlayer to, ServerPlayer about) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> to), packetFor(about));
    }

    /**
     * The arguments must follow the ApexSyncPacket component order. They are all booleans, so
     * swapping two still compiles and silently mixes up flags.
     */
    private static ApexSyncPacket packetFor(ServerPlayer p) {
        return new ApexSyncPacket(p.m_20148_(), ApexState.isMarked(p),
                PlasmaState.isMarked(p),
                KikoState.isMarked(p),
                ViridianState.isMarked(p),
                MaeveState.isMarked(p),
                VexrenState.isMarked(p),
                TenacityState.isMarked(p),
                RayquazaState.isMarked(p),
                ReaperState.isMarked(p),
                StrawberryState.isMarked(p),
                RookState.isMarked(p),
                NexusState.isMarked(p),
                JuggernautState.isMarked(p),
                BiohazardState.isMarked(p),
                NoctyraState.isMarked(p),
                VeylState.isMarked(p),
                NyctusState.isMarked(p),
                VesperaState.isMarked(p));
    }

    /**
     * Sends the full stored list from ApexInventory to this player only. The receiving client
     * replaces its cache with the list.
     */
    public static void syncInventory(ServerPlayer p) {
        NonNullList<ItemStack> items =
                ApexInventory.load(p);
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> p),
                new ApexInventorySyncPacket(items));
    }

    // ── Client-side send helpers ──────────────────────────────────────────────

    /** Ask the server to resend the player's inventory snapshot. */
    public static void requestInventory() {
        // Each helper below uses sendToServer, which needs the client's connection, so call them
        // only from client code.
        CHANNEL.sendToServer(new ApexInventoryRequestPacket());
    }

    /** Tell the server the player clicked a slot on the symbiote inventory. */
    public static void clickInventory(int slot, int button) {
        // slot and button are passed on without checks here; the server handles them in
        // ApexInventory.click.
        CHANNEL.sendToServer(new ApexInventoryClickPacket(slot, button));
    }

    /** Ask the server to retract/deploy the mantle. */
    public static void toggleMantle() {
        CHANNEL.sendToServer(new ApexMantleTogglePacket());
    }

    /** Ask the server to toggle the Hyperion "given control" state. */
    public static void toggleGivenControl() {
        CHANNEL.sendToServer(new RayquazaControlTogglePacket());
    }

    /** Ask the server to toggle climbing mode. */
    public static void toggleClimbingMode() {
        CHANNEL.sendToServer(new ClimbingTogglePacket());
    }

    /** Ask the server to toggle climbing flight. */
    public static void toggleClimbingFlight() {
        CHANNEL.sendToServer(new ClimbingFlightTogglePacket());
    }

    /** Ask the server to activate Kiki tracking. */
    public static void activateKikiTracking() {
        CHANNEL.sendToServer(new KikiTrackingPacket());
    }
}
