package com.obdenix.cyanapex;

import com.scout.symbiote.entity.TendrilFxEntity;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteTracker;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The raised mantle's own strikes, landed while TendrilMantle.tickCombatAutonomy runs for an Apex
 * host (ApexCombatContext). Each strike deals the damage of the bond's stage (attached,
 * integrated, cooperative, dominant) on top of the flat tendril damage ApexEvents sets, plus
 * mantle.strainIntensityDamage scaled by the symbiote's stress (0..100), and is shown by a whip
 * that lasts mantle.fallbackWhipLifetime ticks.
 */
public final class MantleCombatEvents {
    private MantleCombatEvents() {
    }

    /** Registered after ApexEvents, so at the same priority it runs after the flat damage is set. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onMantleStrike(LivingHurtEvent event) {
        if (!ApexCombatContext.isMantleAutonomy() || !(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }
        SymbioteProfile profile = SymbioteTracker.get(player.m_284548_()).peek(player.m_20148_());
        if (profile == null || !profile.stage.isBonded()) {
            return;
        }
        String stageDamagePath = switch (profile.stage) {
            case DOMINANT -> "mantle.dominantDamage";
            case COOPERATIVE -> "mantle.cooperativeDamage";
            case INTEGRATED -> "mantle.integratedDamage";
            default -> "mantle.attachedDamage";
        };
        float intensity = Math.max(0, Math.min(100, profile.stress)) / 100.0F;
        event.setAmount(event.getAmount() + ApexConfig.f(stageDamagePath) + ApexConfig.f("mantle.strainIntensityDamage") * intensity);
        TendrilFxEntity.spawnWhip(player.m_284548_(), player, event.getEntity(),
                ApexConfig.i("mantle.fallbackWhipLifetime"), profile.strain, false);
    }
}
