// Stand-in for the base mod's RupturePounce: leaps onto the nearest living entity in range and
// ruptures it.
package com.scout.symbiote.ability;

import com.scout.symbiote.tracker.SymbioteProfile;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class RupturePounce {
    public static boolean fire(ServerPlayer player, ServerLevel level, SymbioteProfile profile) {
        double range = 10.0;
        int cost = 18;
        if (!Targets.ready(profile, level.m_46467_())) return false;
        LivingEntity target = Targets.nearest(player, level, range, false);
        if (target == null || !profile.trySpendStamina(cost)) return false;
        Vec3 toward = target.m_20182_().m_82546_(player.m_20182_()).m_82541_();
        Vec3 land = target.m_20182_().m_82546_(toward);
        player.m_6034_(land.f_82479_, target.m_20186_(), land.f_82481_);
        Targets.strike(player, level, target, 7.0F);
        return true;
    }
}
