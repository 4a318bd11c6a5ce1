// Stand-in for the base mod's TendrilLash: a whip that hits the nearest living entity in range.
package com.scout.symbiote.ability;

import com.scout.symbiote.entity.TendrilFxEntity;
import com.scout.symbiote.tracker.SymbioteProfile;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public class TendrilLash {
    public static void fire(ServerPlayer player, ServerLevel level, SymbioteProfile profile) {
        long now = level.m_46467_();
        int cost = 10;
        double range = 6.0;
        if (!Targets.ready(profile, now)) return;
        LivingEntity target = Targets.nearest(player, level, range, false);
        if (target == null || !profile.trySpendStamina(cost)) return;
        TendrilFxEntity.spawnWhip(level, player, target, 12, profile.strain, false);
        Targets.strike(player, level, target, 5.0F);
    }
}
