package com.obdenix.cyanapex;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Per-tick upkeep for the Kiko phenotype, and Kiki tracking: for kiko.kikiTrackingDuration ticks,
 * every kiko.trackInterval ticks, living entities within kiko.kikiTrackingRange glow for
 * kiko.trackDuration ticks.
 */
public final class KikoEvents {
    /**
     * Game time each player's tracking started. Held in memory only, so tracking ends with the
     * server process.
     */
    private static final Map<UUID, Long> TRACKING_SINCE = new ConcurrentHashMap<>();

    private KikoEvents() {
    }

    /**
     * Started by KikiTrackingPacket. Only a Kiko player can track; a second start restarts the
     * duration.
     */
    public static void startKikiTracking(final ServerPlayer player) {
        if (player == null || !KikoState.isKiko(player)) {
            return;
        }
        TRACKING_SINCE.put(player.m_20148_(), player.m_284548_().m_46467_());
        player.m_213846_(Component.m_237113_("Kiki is tracking nearby creatures."));
        // The first pulse lands at once, the next ones every kiko.trackInterval ticks.
        pulse(player, player.m_284548_());
    }

    @SubscribeEvent
    public static void onPlayerTick(final TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (!KikoState.isKiko(player)) {
            TRACKING_SINCE.remove(player.m_20148_());
            return;
        }
        PhenotypeSwitch.reassert(player, KikoState.NBT_KEY);
        final Long since = TRACKING_SINCE.get(player.m_20148_());
        if (since == null) {
            return;
        }
        final ServerLevel level = player.m_284548_();
        final long elapsed = level.m_46467_() - since;
        if (elapsed >= ApexConfig.i("kiko.kikiTrackingDuration")) {
            TRACKING_SINCE.remove(player.m_20148_());
            return;
        }
        if (elapsed % ApexConfig.interval("kiko.trackInterval") == 0) {
            pulse(player, level);
        }
    }

    private static void pulse(final ServerPlayer player, final ServerLevel level) {
        final double range = ApexConfig.d("kiko.kikiTrackingRange");
        for (final LivingEntity entity : level.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(range),
                e -> e != player && e.m_6084_() && e.m_20280_(player) <= range * range)) {
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, ApexConfig.i("kiko.trackDuration"), 0, false, false, false));
        }
    }
}
