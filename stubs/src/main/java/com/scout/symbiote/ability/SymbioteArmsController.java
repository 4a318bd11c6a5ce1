// Stand-in for the base mod's SymbioteArmsController: checks a host's request to plant arm <slot> at
// a point (slot in range, point within reach 8.0) and plants a grab tendril there.
package com.scout.symbiote.ability;

import com.scout.symbiote.entity.TendrilFxEntity;
import com.scout.symbiote.tracker.SymbioteProfile;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class SymbioteArmsController {
    public static final int ARM_SLOTS = 4;

    public static boolean validate(ServerPlayer player, SymbioteProfile profile, int slot, Vec3 target) {
        int slots = ARM_SLOTS;
        boolean bonded = profile != null && profile.stage.isBonded();
        double distance = Math.sqrt(player.m_20275_(target.f_82479_, target.f_82480_, target.f_82481_));
        return bonded && slot >= 0 && slot < slots && distance <= 8.0;
    }

    /** Plants arm {@code slot} at {@code target} if valid; returns the grab tendril or null. */
    public static TendrilFxEntity request(ServerPlayer player, ServerLevel level, SymbioteProfile profile, int slot, Vec3 target) {
        if (!validate(player, profile, slot, target) || profile.isDormant(level.m_46467_())) return null;
        return TendrilFxEntity.spawnGrabAtPoint(level, player, target, 40, profile.strain);
    }
}
