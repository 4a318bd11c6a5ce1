package com.obdenix.cyanapex;

import com.scout.symbiote.ability.TendrilMantle;
import com.scout.symbiote.entity.TendrilFxEntity;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteTracker;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Redeploys a mantle that was up before a type switch, so the new phenotype's tendril count
 * applies at once.
 */
public final class MantlePhenotypeRefresh {
    /** TendrilFxEntity mode of the tendrils that spawnMantleTendril creates. */
    private static final int MANTLE_MODE = 2;

    private MantlePhenotypeRefresh() {
    }

    /**
     * True when a live mantle tendril of this player, not yet retracting, stands within
     * mantle.refreshSearchRange.
     */
    public static boolean wasDeployed(ServerPlayer player) {
        if (player == null) return false;
        double range = ApexConfig.d("mantle.refreshSearchRange");
        return !player.m_284548_().m_6443_(TendrilFxEntity.class, player.m_20191_().m_82400_(range),
                t -> t.getMode() == MANTLE_MODE && t.getOwner() == player && t.m_6084_() && !t.isRetracting()).isEmpty();
    }

    /**
     * The old mantle is dismissed and raised again through deploy, whose hooks give the new count
     * and keep a hidden Faesaral or furled Hyperion mantle down.
     */
    public static void afterCommandSwitch(ServerPlayer player, boolean wasDeployed) {
        if (player == null || !wasDeployed) return;
        ServerLevel level = player.m_284548_();
        TendrilMantle.dismiss(player, level);
        SymbioteProfile profile = SymbioteTracker.get(level).peek(player.m_20148_());
        if (profile != null) {
            TendrilMantle.ensureUp(player, level, profile, ApexConfig.i("mantle.commandRedeployHoldTicks"));
        }
    }
}
