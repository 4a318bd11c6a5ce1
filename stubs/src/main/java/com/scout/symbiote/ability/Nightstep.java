// Stand-in for the base mod's Nightstep: the host steps through shadow to just behind the nearest
// living entity in range and gains a burst of speed.
package com.scout.symbiote.ability;

import com.scout.symbiote.tracker.SymbioteProfile;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class Nightstep {
    public static boolean fire(ServerPlayer player, ServerLevel level, SymbioteProfile profile) {
        int cost = 15;
        double range = 8.0;
        if (!Targets.ready(profile, level.m_46467_())) return false;
        LivingEntity target = Targets.nearest(player, level, range, false);
        if (target == null || !profile.trySpendStamina(cost)) return false;
        Vec3 away = target.m_20182_().m_82546_(player.m_20182_()).m_82541_();
        Vec3 behind = target.m_20182_().m_82549_(away);
        player.m_6034_(behind.f_82479_, target.m_20186_(), behind.f_82481_);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 60, 1));
        return true;
    }
}
