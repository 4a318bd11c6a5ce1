/*
 * Forwards four Forge player events to ClimbingState: the END phase of each player tick, logout,
 * the clone event with its old and new player, and a dimension change together with the level
 * left. Each handler acts only when the players involved are ServerPlayer instances, so
 * client-side events are ignored.
 */
package com.obdenix.cyanapex;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Hands the player events that climbing needs to ClimbingState.
 */
public final class ClimbingEvents {
    private ClimbingEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(final TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so ClimbingState.tick runs once per tick, after that
        // tick's player update.
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
            ClimbingState.tick(player);
        }
    }

    @SubscribeEvent
    public static void onLogout(final PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ClimbingState.onLogout(player);
        }
    }

    @SubscribeEvent
    public static void onClone(final PlayerEvent.Clone event) {
        if (event.getOriginal() instanceof ServerPlayer oldPlayer && event.getEntity() instanceof ServerPlayer newPlayer) {
            ClimbingState.onClone(oldPlayer, newPlayer);
        }
    }

    @SubscribeEvent
    public static void onDimensionChange(final PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ClimbingState.onDimensionChange(player, event.getFrom());
        }
    }
}
