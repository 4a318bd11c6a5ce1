// Stand-in for the base mod's AegisBloom: a thorned shield bloom; the host gains resistance and every
// living thing within range takes damage.
package com.scout.symbiote.ability;

import com.scout.symbiote.tracker.SymbioteProfile;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

public class AegisBloom {
    public static boolean fire(ServerPlayer player, ServerLevel level, SymbioteProfile profile) {
        long now = level.m_46467_();
        int cost = 20;
        double range = 5.0;
        if (!Targets.ready(profile, now) || !profile.trySpendStamina(cost)) return false;
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 1));
        for (LivingEntity e : Targets.around(player, level, range, false)) {
            Targets.strike(player, level, e, 2.0F);
        }
        return true;
    }
}
