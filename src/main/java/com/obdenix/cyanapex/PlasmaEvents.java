/*
 * Runs the plasma phenotype's server-side behaviour from two Forge event handlers. On each
 * END-phase tick of a player that PlasmaState.isPlasma accepts, it re-applies registry marks,
 * refreshes an effect every 20 units and clamps stamina. It then runs emergency protection, extra
 * hunger drain and automatic tendril attacks in that order. The hurt handler replaces the amount
 * of some damage the player deals. Per-player progress lives in persistent data under the keys
 * below.
 */
package com.obdenix.cyanapex;

import com.scout.symbiote.ability.WalkSeizure;
import com.scout.symbiote.entity.TendrilFxEntity;
import com.scout.symbiote.network.ModNetwork;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteTracker;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class PlasmaEvents {
    /**
     * These names must match the literals PlasmaState.set removes, or latch and timestamps would
     * survive a toggle.
     */
    private static final String EMERGENCY_LATCH = "plasma_emergency_latch";
    private static final String LAST_TENDRIL = "plasma_last_tendril";
    private static final String LAST_HUNGER = "plasma_last_hunger_drain";

    private PlasmaEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(final TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || !PlasmaState.isPlasma(player)) {
            return;
        }
        final ServerLevel level = player.m_284548_();
        final SymbioteProfile profile = SymbioteTracker.get(level).peek(player.m_20148_());
        if (profile == null) {
            return;
        }
        // Marks are re-applied on every tick rather than once, so the profile returned by peek
        // carries the plasma mark whenever the flag holds.
        PlasmaProfileRegistry.mark(profile, true);
        ApexProfileRegistry.mark(profile, false);
        MaeveProfileRegistry.mark(profile, false);
        KikoProfileRegistry.mark(profile, false);
        ViridianProfileRegistry.mark(profile, false);
        VexrenProfileRegistry.mark(profile, false);
        TenacityProfileRegistry.mark(profile, false);
        RayquazaProfileRegistry.mark(profile, false);
        ReaperProfileRegistry.mark(profile, false);
        StrawberryProfileRegistry.mark(profile, false);
        RookProfileRegistry.mark(profile, false);
        NexusProfileRegistry.mark(profile, false);
        JuggernautProfileRegistry.mark(profile, false);
        BiohazardProfileRegistry.mark(profile, false);
        NoctyraProfileRegistry.mark(profile, false);
        VeylProfileRegistry.mark(profile, false);
        NyctusProfileRegistry.mark(profile, false);
        VesperaProfileRegistry.mark(profile, false);

        if (level.m_46467_() % 20L == 0L) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_,
                    ApexConfig.i("plasma.speedRefreshTicks"), ApexConfig.i("plasma.speedAmplifier"), true, false, false));
        }
        if (profile.stamina > profile.staminaMax()) {
            profile.stamina = profile.staminaMax();
        }
        tickEmergencyProtection(player, level, profile);
        tickExtraHunger(player, level, profile);
        tickAggressiveTendrils(player, level, profile);
    }

    /**
     * LOWEST priority runs this after higher-priority handlers, so the amount set here is the one
     * that stands.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onOutgoingDamage(final LivingHurtEvent event) {
        final DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof ServerPlayer player) || !PlasmaState.isPlasma(player) || event.getEntity() == player) {
            return;
        }
        // Only applies when the source's m_7640_ is the player itself and m_41619_ holds for its
        // m_21205_ stack.
        if (source.m_7640_() == player && player.m_21205_().m_41619_()) {
            event.setAmount(ApexConfig.f("plasma.unarmedDamage"));
        }
    }

    /**
     * The latch gives one response per dip. With emergencyHealth 6 and emergencyResetHealth 12, an
     * m_21223_ of 5 triggers once, and 8 does nothing. Only rising above 12 clears the latch, so a
     * later drop to 6 or below triggers again.
     */
    private static void tickEmergencyProtection(final ServerPlayer player, final ServerLevel level, final SymbioteProfile profile) {
        final boolean activated = player.getPersistentData().m_128471_(EMERGENCY_LATCH);
        if (player.m_21223_() > ApexConfig.f("plasma.emergencyResetHealth")) {
            if (activated) {
                player.getPersistentData().m_128379_(EMERGENCY_LATCH, false);
            }
            return;
        }
        if (player.m_21223_() > ApexConfig.f("plasma.emergencyHealth") || activated) {
            return;
        }
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_,
                ApexConfig.i("plasma.emergencyRegenTicks"), ApexConfig.i("plasma.emergencyRegenAmplifier"), false, true, true));
        // If a walk seizure is already running, only the effect is applied and the latch set.
        if (WalkSeizure.isActive(player.m_20148_())) {
            player.getPersistentData().m_128379_(EMERGENCY_LATCH, true);
            return;
        }
        final BlockPos protectiveDestination = protectiveDestination(player, level);
        // On a null destination or a failed start, a fresh open-sky search is tried. The latch is
        // set either way, so a failed escape is not retried until the reset threshold is passed.
        final boolean started = protectiveDestination != null && WalkSeizure.start(player, level, profile, protectiveDestination, false);
        if (!started) {
            final BlockPos openSky = WalkSeizure.findOpenSkySpot(player, level, ApexConfig.i("plasma.escapeSearchRange"));
            if (openSky != null) {
                WalkSeizure.start(player, level, profile, openSky, false);
            }
        }
        player.getPersistentData().m_128379_(EMERGENCY_LATCH, true);
    }

    /**
     * Offsets the player's x and z by retreatDistance relative to the first hostileTargets entry,
     * keeps m_20186_ as y and resolves it with the MOTION_BLOCKING_NO_LEAVES heightmap. With no
     * threats, or when the 0.01 check fails, it returns an open-sky spot, which may be null.
     */
    private static BlockPos protectiveDestination(final ServerPlayer player, final ServerLevel level) {
        final List<LivingEntity> threats = hostileTargets(player, level, ApexConfig.d("plasma.emergencyThreatRange"));
        if (!threats.isEmpty()) {
            final Vec3 away = player.m_20182_().m_82546_(threats.get(0).m_20182_());
            if (away.m_82556_() > 0.01) {
                final Vec3 target = away.m_82541_().m_82490_(ApexConfig.d("plasma.retreatDistance"));
                final BlockPos horizontal = BlockPos.m_274561_(player.m_20185_() + target.f_82479_, player.m_20186_(), player.m_20189_() + target.f_82481_);
                final BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, horizontal);
                if (surface != null) {
                    return surface;
                }
            }
        }
        return WalkSeizure.findOpenSkySpot(player, level, ApexConfig.i("plasma.escapeSearchRange"));
    }

    private static void tickExtraHunger(final ServerPlayer player, final ServerLevel level, final SymbioteProfile profile) {
        final double multiplier = ApexConfig.forProfile(profile).hungerDrainMultiplier().get();
        if (multiplier <= 1.0 || profile.hunger <= 0) {
            return;
        }
        final long now = level.m_46467_();
        final long last = player.getPersistentData().m_128454_(LAST_HUNGER);
        // A stored 0 only seeds the timestamp, so draining starts one full interval later.
        if (last == 0L) {
            player.getPersistentData().m_128356_(LAST_HUNGER, now);
            return;
        }
        // With base 200, multiplier 1.5 gives 200/0.5 = 400 and multiplier 3 gives 100. At or
        // below 1.1, the divisor is floored at 0.1, giving 2000. hungerExtraMinInterval is the
        // lower bound.
        final int interval = Math.max(ApexConfig.i("plasma.hungerExtraMinInterval"),
                (int) Math.round(ApexConfig.d("plasma.hungerExtraBaseInterval") / Math.max(0.1, multiplier - 1.0)));
        if (now - last < interval) {
            return;
        }
        player.getPersistentData().m_128356_(LAST_HUNGER, now);
        profile.addHunger(-ApexConfig.i("plasma.hungerExtraAmount"));
        SymbioteTracker.get(level).m_77762_();
        ModNetwork.syncToPlayer(level, player);
    }

    private static void tickAggressiveTendrils(final ServerPlayer player, final ServerLevel level, final SymbioteProfile profile) {
        final long now = level.m_46467_();
        final long last = player.getPersistentData().m_128454_(LAST_TENDRIL);
        // Base times profile multiplier, rounded, floor 10: base 40 with 0.5 gives 20, and with
        // 0.2 gives 8, which becomes 10.
        final int cooldown = Math.max(10, (int) Math.round(ApexConfig.i("plasma.baseTendrilCooldown")
                * ApexConfig.forProfile(profile).tendrilCooldownMultiplier().get()));
        if (now - last < cooldown) {
            return;
        }
        final List<LivingEntity> hostiles = hostileTargets(player, level, ApexConfig.d("plasma.autoAttackRange"));
        // A failed chance roll returns before LAST_TENDRIL is written, so the roll repeats next
        // tick instead of waiting out a cooldown.
        if (hostiles.isEmpty() || player.m_217043_().m_188500_() > ApexConfig.d("plasma.autoAttackChance")) {
            return;
        }
        player.getPersistentData().m_128356_(LAST_TENDRIL, now);
        final LivingEntity target = hostiles.get(0);
        TendrilFxEntity.spawnWhip(level, player, target, 22, profile.strain, false);
        target.m_6469_(level.m_269111_().m_269075_(player), ApexConfig.f("plasma.autoTendrilDamage"));
    }

    /**
     * Other players are never included. A non-Enemy qualifies only when its m_21188_ is the player
     * or the player's m_21188_ is it. The result is sorted ascending by player::m_20280_, and
     * callers take index 0.
     */
    private static List<LivingEntity> hostileTargets(final ServerPlayer player, final ServerLevel level, final double range) {
        final AABB box = player.m_20191_().m_82400_(range);
        final List<LivingEntity> list = level.m_6443_(LivingEntity.class, box, entity -> {
            if (entity == player || !entity.m_6084_()) {
                return false;
            }
            if (entity instanceof ServerPlayer) {
                return false;
            }
            return entity instanceof Enemy
                    || entity.m_21188_() == player
                    || player.m_21188_() == entity;
        });
        list.sort(Comparator.comparingDouble(player::m_20280_));
        return list;
    }
}
