// Stand-in for the base mod's TendrilYank: latches onto the nearest living entity in range and pulls
// the host toward it (self-pull velocity 1.4 blocks/tick).
package com.scout.symbiote.ability;

import com.scout.symbiote.entity.TendrilFxEntity;
import com.scout.symbiote.tracker.SymbioteProfile;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class TendrilYank {
    public static void fire(ServerPlayer player, ServerLevel level, SymbioteProfile profile) {
        long now = level.m_46467_();
        int cost = 12;
        double range = 10.0;
        if (!Targets.ready(profile, now)) return;
        LivingEntity target = Targets.nearest(player, level, range, false);
        if (target == null || !profile.trySpendStamina(cost)) return;
        TendrilFxEntity.spawnWhip(level, player, target, 10, profile.strain, true);
        Vec3 pull = target.m_20182_().m_82546_(player.m_20182_()).m_82541_().m_82490_(1.4);
        player.m_20334_(pull.f_82479_, pull.f_82480_ + 0.2, pull.f_82481_);
    }
}
