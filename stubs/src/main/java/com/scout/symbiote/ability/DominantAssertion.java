// Stand-in for the base mod's DominantAssertion: a well-bonded ROYAL symbiote cows nearby enemies
// (weakness) every five seconds.
package com.scout.symbiote.ability;

import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteStrain;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

public class DominantAssertion {
    public static void tick(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        if (!Targets.ready(profile, now) || profile.strain != SymbioteStrain.ROYAL || profile.bond < 50 || now % 100L != 0L) return;
        for (LivingEntity e : Targets.around(player, level, 8.0, true)) {
            e.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0));
        }
    }
}
