package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteStrain;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;

/**
 * Keeps the Maeve flag in the player's persistent data and mirrors it into MaeveProfileRegistry;
 * its parent strain is ROYAL.
 */
public final class MaeveState {
    public static final String NBT_KEY = "maeve_active";
    private static final String EMERGENCY_LATCH = "maeve_emergency_latch";

    private MaeveState() {}

    /**
     * Requires the flag plus a bonded profile that is not dormant; isMarked reads the flag only.
     */
    public static boolean isMaeve(ServerPlayer player) {
        return PhenotypeSwitch.isActive(player, NBT_KEY);
    }

    public static boolean isMarked(ServerPlayer player) {
        return PhenotypeSwitch.isMarked(player, NBT_KEY);
    }

    public static void set(ServerPlayer player, boolean enabled) {
        PhenotypeSwitch.set(player, NBT_KEY, enabled, SymbioteStrain.ROYAL, EMERGENCY_LATCH);
    }

    /**
     * Reads only: the Maeve mixins call this at the head of base-mod methods. True at or below
     * maeve.resetHealth, or with a living hostile within maeve.threatRange.
     */
    public static boolean isInDanger(ServerPlayer player, ServerLevel level) {
        if (player == null || level == null) return false;
        if (player.m_21223_() <= ApexConfig.f("maeve.resetHealth")) return true;
        double range = ApexConfig.d("maeve.threatRange");
        return !level.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(range),
                e -> e instanceof Enemy && e.m_6084_() && e.m_20280_(player) <= range * range).isEmpty();
    }
}
