// Stand-in for the base mod's CrownedOnslaught: an armoured ROYAL host's crown strikes every enemy in
// range every two seconds.
package com.scout.symbiote.ability;

import com.scout.symbiote.entity.TendrilFxEntity;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteStrain;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public class CrownedOnslaught {
    public static void tick(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        int interval = 40;
        double range = 6.0;
        if (!Targets.ready(profile, now) || profile.strain != SymbioteStrain.ROYAL || !profile.livingArmorActive) return;
        if (now % interval != 0L) return;
        for (LivingEntity e : Targets.around(player, level, range, true)) {
            TendrilFxEntity.spawnWhip(level, player, e, 10, profile.strain, false);
            Targets.strike(player, level, e, 4.0F);
        }
    }
}
