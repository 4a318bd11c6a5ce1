/*
 * Runs the Biohazard strain's server-side behaviour from two Forge event handlers. Each
 * end-of-tick pass re-asserts the profile marks and attribute modifiers, refreshes an effect every
 * 20 ticks and checks whether health has crossed the takeover thresholds. While a takeover is
 * active or control is granted, it chases one stored victim with seizures, tendril hits and melee
 * swings. Outgoing damage is scaled while the attacker has the f_19614_ effect. Per-player state
 * lives in persistent-data keys whose literal names must match BiohazardState's constants, because
 * clearRuntimeFlags removes them by those names.
 */
package com.obdenix.cyanapex;

import com.scout.symbiote.ability.DeepSeizure;
import com.scout.symbiote.ability.LivingArmor;
import com.scout.symbiote.ability.WalkSeizure;
import com.scout.symbiote.entity.TendrilFxEntity;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteTracker;
import com.scout.symbiote.voice.VoiceLines;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class BiohazardEvents {
    /**
     * Fixed UUIDs let updateAttributes find and replace its own modifiers on later ticks, and let
     * removeAttributes remove exactly them.
     */
    private static final UUID EXTRA_HEALTH_UUID = UUID.fromString("4b4c3bc7-6df8-40b5-95fe-4a4bf84f78b4");
    private static final UUID SLOWNESS_UUID = UUID.fromString("da30e13c-5282-41f5-b5b1-1d65b0bd0ce8");

    private BiohazardEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on the server side is handled, so the logic runs once per player per
        // tick.
        if (event.phase != TickEvent.Phase.END || event.player instanceof ServerPlayer == false) {
            return;
        }

        ServerPlayer player = (ServerPlayer) event.player;
        // Leaving the state takes effect here: the modifiers are removed on the first tick the
        // check fails.
        if (!BiohazardState.isBiohazard(player)) {
            removeAttributes(player);
            return;
        }

        ServerLevel level = player.m_284548_();
        SymbioteProfile profile = SymbioteTracker.get(level).peek(player.m_20148_());
        if (profile == null) {
            removeAttributes(player);
            return;
        }

        // Re-marking on every tick keeps the Biohazard registry entry exclusive even if another
        // path marked the profile for a different strain.
        markProfile(profile);
        updateAttributes(player);
        if (profile.stamina > profile.staminaMax()) {
            profile.stamina = profile.staminaMax();
        }

        long now = level.m_46467_();
        // Fires once every 20 values of now, and the effect's duration comes from config, so
        // refreshTicks must exceed 20 for the effect to stay unbroken.
        if (now % 20L == 0L) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_,
                    ApexConfig.i("biohazard.regenerationRefreshTicks"), ApexConfig.i("biohazard.regenerationAmplifier"), true, false, false));
        }

        // This can set takeover_active on this same tick, and the check below reads that flag
        // afterwards, so control can start immediately.
        tickCriticalTakeover(player, level, profile, now);

        // With neither a grant nor a takeover, the stored target is dropped so a later takeover
        // picks a fresh victim.
        if (!ControlGrantState.isGranted(player) && !player.getPersistentData().m_128471_("biohazard_takeover_active")) {
            player.getPersistentData().m_128473_("biohazard_takeover_target");
            return;
        }
        tickPsychopathControl(player, level, profile, now);
    }

    /**
     * LOWEST priority means this multiplier applies to whatever amount earlier handlers left. For
     * example, 6 with a multiplier of 1.5 becomes 9.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onOutgoingDamage(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof ServerPlayer)) {
            return;
        }

        ServerPlayer player = (ServerPlayer) source.m_7639_();
        if (!BiohazardState.isBiohazard(player) || event.getEntity() == player) {
            return;
        }

        if (!player.m_21023_(MobEffects.f_19614_)) {
            return;
        }
        event.setAmount(event.getAmount() * ApexConfig.f("biohazard.poisonedDamageMultiplier"));
    }

    private static void tickCriticalTakeover(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        // The divisor is floored at 1.0 so a zero maximum cannot divide by zero.
        double max = Math.max(1.0D, player.m_21233_());
        double ratio = player.m_21223_() / max;
        boolean active = player.getPersistentData().m_128471_("biohazard_takeover_active");
        // The two thresholds form a hysteresis band. With takeover 0.25 and release 0.5 and a
        // maximum of 20, health 5 starts the takeover, and the takeover lasts until health reaches
        // 10.
        if (!active && ratio <= ApexConfig.d("biohazard.takeoverThreshold")) {
            player.getPersistentData().m_128379_("biohazard_takeover_active", true);
            if (!profile.livingArmorActive) {
                LivingArmor.forceOn(player, level, profile);
            }
            VoiceLines.sendLiteral(player, "Enough. I am taking this.", 3);
            return;
        }
        if (active && ratio >= ApexConfig.d("biohazard.releaseThreshold")) {
            player.getPersistentData().m_128379_("biohazard_takeover_active", false);
            player.getPersistentData().m_128473_("biohazard_takeover_target");
            // A granted player keeps any running seizure; only the takeover's own seizures are
            // aborted on release.
            if (!ControlGrantState.isGranted(player)) {
                if (WalkSeizure.isActive(player.m_20148_())) {
                    WalkSeizure.abort(player, level, profile, "biohazard_host_stable");
                }
                if (DeepSeizure.isActive(player.m_20148_())) {
                    DeepSeizure.abort(player, level, profile, "biohazard_host_stable");
                }
            }
            VoiceLines.sendLiteral(player, "Fine. You're stable again.", 0);
        }
    }

    /**
     * Keeps living armor forced on, then validates or replaces the target before driving seizures
     * and attacks.
     */
    private static void tickPsychopathControl(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        if (!profile.livingArmorActive) {
            LivingArmor.forceOn(player, level, profile);
        }

        LivingEntity target = resolveTarget(player, level);
        // The range is compared squared because m_20280_ is compared against psychoRange times
        // itself. A lost, dead or distant target aborts any running seizure before a new victim is
        // chosen.
        if (target == null || !target.m_6084_() || player.m_20280_(target) > ApexConfig.d("biohazard.psychoRange") * ApexConfig.d("biohazard.psychoRange")) {
            if (WalkSeizure.isActive(player.m_20148_())) {
                WalkSeizure.abort(player, level, profile, "biohazard_retarget");
            }
            if (DeepSeizure.isActive(player.m_20148_())) {
                DeepSeizure.abort(player, level, profile, "biohazard_retarget");
            }
            target = nearestVictim(player, level, ApexConfig.d("biohazard.psychoRange"));
            if (target == null) {
                player.getPersistentData().m_128473_("biohazard_takeover_target");
                return;
            }
            player.getPersistentData().m_128362_("biohazard_takeover_target", target.m_20148_());
        }

        // A walk seizure toward the target's m_20183_ position starts only when neither seizure
        // kind is running, so an active one is not restarted each tick.
        if (!WalkSeizure.isActive(player.m_20148_()) && !DeepSeizure.isActive(player.m_20148_())) {
            WalkSeizure.start(player, level, profile, target.m_20183_(), false);
        }

        double distanceSq = player.m_20280_(target);
        long lastTendril = player.getPersistentData().m_128454_("biohazard_last_tendril");
        // 196 is 14 squared: tendrils reach up to 14 units, and lastTendril stamps the cooldown
        // before the hit.
        if (distanceSq <= 196.0D && now - lastTendril >= ApexConfig.i("biohazard.tendrilGap")) {
            player.getPersistentData().m_128356_("biohazard_last_tendril", now);
            TendrilFxEntity.spawnWhip(level, player, target, 20, profile.strain, false);
            target.m_6469_(level.m_269111_().m_269075_(player), ApexConfig.f("biohazard.tendrilDamage"));
        }

        long lastAttack = player.getPersistentData().m_128454_("biohazard_last_attack");
        // 12.25 is 3.5 squared, a shorter reach than the tendril, with its own cooldown key.
        if (distanceSq <= 12.25D && now - lastAttack >= ApexConfig.i("biohazard.meleeGap")) {
            player.getPersistentData().m_128356_("biohazard_last_attack", now);
            player.m_21011_(InteractionHand.MAIN_HAND, true);
            player.m_5706_(target);
        }

        // Clearing the UUID after a kill makes the next tick choose a new victim.
        if (!target.m_6084_()) {
            player.getPersistentData().m_128473_("biohazard_takeover_target");
        }
    }

    private static LivingEntity resolveTarget(ServerPlayer player, ServerLevel level) {
        if (!player.getPersistentData().m_128403_("biohazard_takeover_target")) {
            return null;
        }
        Entity entity = level.m_8791_(player.getPersistentData().m_128342_("biohazard_takeover_target"));
        if (entity instanceof LivingEntity && validVictim(player, level, (LivingEntity) entity)) {
            return (LivingEntity) entity;
        }
        return null;
    }

    private static LivingEntity nearestVictim(ServerPlayer player, ServerLevel level, double range) {
        // The search box is a cube grown by range on each side; candidates are sorted by squared
        // distance and the closest is returned, or null when the box holds none.
        AABB box = player.m_20191_().m_82400_(range);
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, box, e -> validVictim(player, level, e));
        if (targets.isEmpty()) {
            return null;
        }
        targets.sort(Comparator.comparingDouble(player::m_20280_));
        return targets.get(0);
    }

    /**
     * Excludes the player itself, dead entities and armor stands. Players with m_7500_ or m_5833_
     * are excluded, as is any player when the server's m_129799_ is false.
     */
    private static boolean validVictim(ServerPlayer player, ServerLevel level, LivingEntity entity) {
        if (entity == player || !entity.m_6084_() || entity instanceof ArmorStand) {
            return false;
        }
        if (entity instanceof ServerPlayer) {
            ServerPlayer other = (ServerPlayer) entity;
            if (other.m_7500_() || other.m_5833_()) {
                return false;
            }
            if (!level.m_7654_().m_129799_()) {
                return false;
            }
        }
        return true;
    }

    private static void markProfile(SymbioteProfile profile) {
        BiohazardProfileRegistry.mark(profile, true);
        ApexProfileRegistry.mark(profile, false);
        PlasmaProfileRegistry.mark(profile, false);
        KikoProfileRegistry.mark(profile, false);
        ViridianProfileRegistry.mark(profile, false);
        MaeveProfileRegistry.mark(profile, false);
        VexrenProfileRegistry.mark(profile, false);
        TenacityProfileRegistry.mark(profile, false);
        RayquazaProfileRegistry.mark(profile, false);
        ReaperProfileRegistry.mark(profile, false);
        StrawberryProfileRegistry.mark(profile, false);
        RookProfileRegistry.mark(profile, false);
        NexusProfileRegistry.mark(profile, false);
        JuggernautProfileRegistry.mark(profile, false);
        NoctyraProfileRegistry.mark(profile, false);
        VeylProfileRegistry.mark(profile, false);
        NyctusProfileRegistry.mark(profile, false);
        VesperaProfileRegistry.mark(profile, false);
    }

    /**
     * Each modifier is replaced only when it is missing or differs from config by more than 1e-6.
     * Repeated ticks therefore leave it alone, while a config change is applied on the next tick.
     */
    private static void updateAttributes(ServerPlayer player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            double amount = ApexConfig.d("biohazard.extraHealth");
            AttributeModifier existing = maxHealth.m_22111_(EXTRA_HEALTH_UUID);
            if (existing == null || Math.abs(existing.m_22218_() - amount) > 0.000001D) {
                if (existing != null) {
                    maxHealth.m_22130_(existing);
                }
                maxHealth.m_22118_(new AttributeModifier(EXTRA_HEALTH_UUID, "Biohazard extra heart row", amount, AttributeModifier.Operation.ADDITION));
            }
        }

        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            double amount = ApexConfig.d("biohazard.speedPenalty");
            AttributeModifier existing = speed.m_22111_(SLOWNESS_UUID);
            if (existing == null || Math.abs(existing.m_22218_() - amount) > 0.000001D) {
                if (existing != null) {
                    speed.m_22130_(existing);
                }
                // MULTIPLY_TOTAL scales by one plus amount, so a penalty of -0.2 leaves 80
                // percent.
                speed.m_22118_(new AttributeModifier(SLOWNESS_UUID, "Biohazard heavy body", amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }
    }

    /**
     * Public so BiohazardState.set can undo the modifiers on deactivation; it is also called every
     * tick while the state is off.
     */
    public static void removeAttributes(ServerPlayer player) {
        if (player == null) {
            return;
        }

        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            maxHealth.m_22120_(EXTRA_HEALTH_UUID);
        }

        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            speed.m_22120_(SLOWNESS_UUID);
        }

        // Health above the reduced maximum is cut down to it, since removing the extra health does
        // not lower current health.
        if (player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_());
        }
    }
}
