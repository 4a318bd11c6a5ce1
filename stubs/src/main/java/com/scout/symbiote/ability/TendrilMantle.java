// Stand-in for the base mod's TendrilMantle: a fan of tendril entities on the host's back. deploy
// spawns (or refreshes) one tendril per lateral slot; while up, the mantle strikes nearby enemies.
package com.scout.symbiote.ability;

import com.scout.symbiote.entity.TendrilFxEntity;
import com.scout.symbiote.tracker.SymbioteProfile;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TendrilMantle {
    public static final int REACH_TICKS = 10;
    public static final int RETRACT_TICKS = TendrilFxEntity.RETRACT_TICKS;
    public static final int FADE_TICKS = TendrilFxEntity.FADE_TICKS;

    /** Player -> ids of its mantle tendrils; player -> lateral offset -> tendril id. */
    private static final Map<UUID, List<Integer>> ACTIVE = new HashMap<>();
    private static final Map<UUID, Map<Float, Integer>> SLOTS = new HashMap<>();

    public static void ensureUp(ServerPlayer player, ServerLevel level, SymbioteProfile profile, int holdTicks) {
        if (!Targets.ready(profile, level.m_46467_())) return;
        deploy(player, level, profile, holdTicks);
    }

    /** One tendril per slot; laterals spread evenly over [-1, 1]. A live tendril in a slot is kept and held longer. */
    public static void deploy(ServerPlayer player, ServerLevel level, SymbioteProfile profile, int holdTicks) {
        UUID id = player.m_20148_();
        int count = 5;
        float spacing = 4.0F;
        float half = spacing * 0.5F;
        List<Integer> active = ACTIVE.computeIfAbsent(id, k -> new ArrayList<>());
        Map<Float, Integer> slots = SLOTS.computeIfAbsent(id, k -> new HashMap<>());
        for (int i = 0; i < count; i++) {
            float lateral = half > 0.0F ? (i - half) / half : 0.0F;
            Integer existing = slots.get(lateral);
            Entity e = existing == null ? null : level.m_6815_(existing);
            if (e instanceof TendrilFxEntity t && t.m_6084_() && !t.isRetracting()) {
                t.scheduleRetract(t.f_19797_ + holdTicks);
                t.setLifetime(t.f_19797_ + holdTicks + RETRACT_TICKS + FADE_TICKS);
                continue;
            }
            if (existing != null) active.remove(existing);
            TendrilFxEntity t = TendrilFxEntity.spawnMantleTendril(level, player,
                    REACH_TICKS + holdTicks + RETRACT_TICKS + FADE_TICKS, profile.strain, lateral);
            t.scheduleRetract(REACH_TICKS + holdTicks);
            active.add(t.m_19879_());
            slots.put(lateral, t.m_19879_());
        }
    }

    public static void dismiss(ServerPlayer player, ServerLevel level) {
        List<Integer> ids = ACTIVE.remove(player.m_20148_());
        SLOTS.remove(player.m_20148_());
        if (ids == null) return;
        for (int tid : ids) {
            if (level.m_6815_(tid) instanceof TendrilFxEntity t && t.m_6084_()) {
                t.scheduleRetract(t.f_19797_);
                t.setLifetime(Math.min(t.getLifetime(), t.f_19797_ + RETRACT_TICKS + FADE_TICKS));
            }
        }
    }

    public static boolean isUp(UUID id) {
        List<Integer> ids = ACTIVE.get(id);
        return ids != null && !ids.isEmpty();
    }

    public static List<Integer> tendrilIds(UUID id) {
        List<Integer> ids = ACTIVE.get(id);
        return ids == null ? List.of() : List.copyOf(ids);
    }

    /** Drops tendrils that are gone, then lets the mantle fight. */
    public static void tick(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        UUID id = player.m_20148_();
        List<Integer> ids = ACTIVE.get(id);
        if (ids == null) return;
        ids.removeIf(tid -> !(level.m_6815_(tid) instanceof TendrilFxEntity t) || !t.m_6084_());
        Map<Float, Integer> slots = SLOTS.get(id);
        if (slots != null) {
            for (Iterator<Integer> it = slots.values().iterator(); it.hasNext(); ) {
                if (!ids.contains(it.next())) it.remove();
            }
        }
        if (ids.isEmpty()) {
            ACTIVE.remove(id);
            SLOTS.remove(id);
            return;
        }
        tickCombatAutonomy(player, level, profile, now);
    }

    /** Once a second the raised mantle strikes the nearest enemy within reach. */
    public static void tickCombatAutonomy(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        if (!isUp(player.m_20148_()) || now % 20L != 0L) return;
        double reach = 4.5;
        LivingEntity target = Targets.nearest(player, level, reach, true);
        if (target == null) return;
        Targets.strike(player, level, target, 3.0F);
    }
}
