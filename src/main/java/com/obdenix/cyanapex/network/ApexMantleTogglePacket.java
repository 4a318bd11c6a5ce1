/*
 * Flips whether the sender's tendril mantle is shown. Only players that ApexState.isApex or
 * RayquazaState.isRayquaza accepts, and who have a SymbioteProfile in the level's tracker, are
 * affected. For a Rayquaza player the hidden flag lives on the profile alone. Otherwise ApexState
 * holds it and profile.mantleFurled is overwritten to match. In both branches the tracker gets
 * m_77762_, TendrilMantle then dismisses or raises the mantle, and a Component naming the new
 * state goes to the player.
 */
package com.obdenix.cyanapex.network;

import com.scout.symbiote.ability.TendrilMantle;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteTracker;
import com.obdenix.cyanapex.ApexState;
import com.obdenix.cyanapex.RayquazaState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → server: retract/deploy the mantle of a Fae-Saral or Hyperion
 * (Rayquaza) player.
 */
public final class ApexMantleTogglePacket {

    public static void encode(ApexMantleTogglePacket msg, FriendlyByteBuf buf) {}
    public static ApexMantleTogglePacket decode(FriendlyByteBuf buf) { return new ApexMantleTogglePacket(); }

    public static void handle(ApexMantleTogglePacket msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ServerPlayer sp = ctx.getSender();
        // With no sender nothing is queued, but the packet is still marked handled.
        if (sp != null) {
            ctx.enqueueWork(() -> toggle(sp));
        }
        ctx.setPacketHandled(true);
    }

    private static void toggle(ServerPlayer player) {
        boolean isApex = ApexState.isApex(player);
        boolean isRayquaza = RayquazaState.isRayquaza(player);
        if (!isApex && !isRayquaza) return;

        ServerLevel level = player.m_284548_();
        SymbioteProfile p = SymbioteTracker.get(level).peek(player.m_20148_());
        // A player who passes the state checks but has no profile gets no change and no message.
        if (p == null) return;

        // A player who passes both state checks takes this branch, so ApexState's mantle flag is
        // left untouched for them.
        if (isRayquaza) {
            // Hyperion: the hidden state lives only on the profile.
            boolean nextHidden = !p.mantleFurled;
            p.mantleFurled = nextHidden;
            SymbioteTracker.get(level).m_77762_();
            if (nextHidden) {
                TendrilMantle.dismiss(player, level);
                player.m_213846_(Component.m_237113_("Hyperion mantle retracted."));
            } else {
                TendrilMantle.ensureUp(player, level, p, 200);
                player.m_213846_(Component.m_237113_("Hyperion mantle deployed."));
            }
            return;
        }

        // Fae-Saral: hidden state is stored in ApexState and mirrored to
        // profile.mantleFurled.
        boolean nextHidden = !ApexState.isMantleHidden(player);
        ApexState.setMantleHidden(player, nextHidden);
        p.mantleFurled = nextHidden;
        SymbioteTracker.get(level).m_77762_();

        if (nextHidden) {
            TendrilMantle.dismiss(player, level);
            player.m_213846_(Component.m_237113_("Faesaral mantle retracted."));
        } else {
            TendrilMantle.ensureUp(player, level, p, 200);
            player.m_213846_(Component.m_237113_("Faesaral mantle deployed."));
        }
    }
}
