// Part of the base-mod stand-in: shared target search for the abilities (living entities in a sphere
// around the host, nearest first).
package com.scout.symbiote.ability;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Targets {
    private Targets() {
    }

    static List<LivingEntity> around(ServerPlayer player, ServerLevel level, double range, boolean enemiesOnly) {
        double sq = range * range;
        List<LivingEntity> list = new ArrayList<>(level.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(range),
                e -> e != player && e.m_6084_() && (!enemiesOnly || e instanceof Enemy) && e.m_20280_(player) <= sq));
        list.sort(Comparator.comparingDouble(e -> e.m_20280_(player)));
        return list;
    }

    static LivingEntity nearest(ServerPlayer player, ServerLevel level, double range, boolean enemiesOnly) {
        List<LivingEntity> list = around(player, level, range, enemiesOnly);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Bonded, awake host. */
    static boolean ready(com.scout.symbiote.tracker.SymbioteProfile p, long now) {
        return p != null && p.stage.isBonded() && !p.isDormant(now);
    }

    static void strike(ServerPlayer player, ServerLevel level, LivingEntity target, float damage) {
        target.m_6469_(level.m_269111_().m_269075_(player), damage);
    }
}
