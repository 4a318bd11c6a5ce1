// Stand-in for the base mod's SonicScreech: a shriek that hurts and slows every living entity in range.
package com.scout.symbiote.ability;

import com.scout.symbiote.tracker.SymbioteProfile;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

import java.util.List;

public class SonicScreech {
    public static boolean fire(ServerPlayer player, ServerLevel level, SymbioteProfile profile) {
        double range = 7.0;
        int cost = 15;
        if (!Targets.ready(profile, level.m_46467_()) || !profile.trySpendStamina(cost)) return false;
        List<LivingEntity> hit = Targets.around(player, level, range, false);
        for (LivingEntity e : hit) {
            e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 1));
            Targets.strike(player, level, e, 3.0F);
        }
        return !hit.isEmpty();
    }
}
