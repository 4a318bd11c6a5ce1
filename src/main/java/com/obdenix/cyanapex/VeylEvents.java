/*
 * Runs the per-player server logic for one bonded symbiote strain, gated by VeylState.isVeyl and
 * by the player having a SymbioteTracker profile. At the end of each player tick it marks the
 * profile's registries, caps stamina and grants a periodic passive effect. It then either runs the
 * rejection loop or, in order, the demand, chatter and throne routines, followed by the combat and
 * authority routines when control is granted or auto-control is on. A highest-priority hurt
 * handler rescales heat and frequency damage, can trade stamina to survive a lethal hit, and may
 * roll to start auto-control against the attacker. Both handlers share state through timestamps,
 * deadlines and a target UUID stored under fixed keys in the player's persistent data, and they
 * call m_77762_ on the tracker after changing a profile.
 */
package com.obdenix.cyanapex;

import com.scout.symbiote.ability.DeepSeizure;
import com.scout.symbiote.ability.LivingArmor;
import com.scout.symbiote.ability.TendrilMantle;
import com.scout.symbiote.ability.WalkSeizure;
import com.scout.symbiote.entity.TendrilFxEntity;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteStrain;
import com.scout.symbiote.tracker.SymbioteTracker;
import com.scout.symbiote.voice.VoiceLines;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Vector3f;

public final class VeylEvents {

    /**
     * Dust particle colour (RGB components) and scale 1.25, shared by every crownflare beam drawn
     * in crownflare.
     */
    private static final DustParticleOptions CROWN_BLUE = new DustParticleOptions(
            new Vector3f(0.08f, 0.28f, 1.0f), 1.25f
    );

    private VeylEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase of a server-side player is handled, so the logic runs once per tick
        // and never on client player objects.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (!VeylState.isVeyl(player)) {
            return;
        }

        // Without a tracker profile nothing runs at all, not even the registry marking below.
        ServerLevel level = player.m_284548_();
        SymbioteProfile profile = SymbioteTracker.get(level).peek(player.m_20148_());
        if (profile == null) {
            return;
        }

        // Marking comes first, so this profile is flagged for this strain and cleared from each
        // other listed registry before any ability reads it.
        markProfile(profile);
        long now = level.m_46467_();
        // Stamina is capped at the current maximum before any routine below tries to spend it this
        // tick.
        if (profile.stamina > profile.staminaMax()) {
            profile.stamina = profile.staminaMax();
        }
        // Keyed to world time, so every matching player refreshes on the same tick once per 80
        // ticks; the effect is applied ambient, with no particles and no icon, and is withheld
        // while rejecting.
        if (now % 80L == 0L && !VeylState.isRejecting(player)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, ApexConfig.i("veyl.passiveRegenTicks"), 0, true, false, false));
        }

        // Runs before the rejection check, so a rejection begun by the first-time roll already
        // takes over on this same tick.
        maybeInitialRejection(player, level, profile, now);

        // While rejecting, the demand, chatter, throne, combat and authority routines are all
        // skipped.
        if (VeylState.isRejecting(player)) {
            tickRejection(player, level, profile, now);
            return;
        }

        tickDemand(player, level, profile, now);
        tickChatter(player, now);
        tickLivingThrone(player, level, profile, now);

        // Combat routines run either when the host has granted control or while auto-control is
        // active.
        boolean controlled = ControlGrantState.isGranted(player) || VeylState.isAutoControlling(player);
        if (controlled) {
            tickAbyssalForm(player, level, profile, now);
            tickSovereignCombat(player, level, profile, now);
            tickRoyalAuthority(player, level, profile, now);
        } else if (player.getPersistentData().m_128441_("veyl_auto_control_until")) {
            player.getPersistentData().m_128473_("veyl_auto_control_until");
            player.getPersistentData().m_128473_("veyl_control_target");
            if (WalkSeizure.isActive(player.m_20148_())) {
                WalkSeizure.abort(player, level, profile, "veyl_control_complete");
            }
        }
    }

    /**
     * Highest priority lets this handler rewrite the damage amount before normal-priority
     * listeners see it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onIncomingDamage(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !VeylState.isVeyl(player)) {
            return;
        }

        ServerLevel level = player.m_284548_();
        SymbioteProfile profile = SymbioteTracker.get(level).peek(player.m_20148_());
        if (profile == null) {
            return;
        }

        DamageSource source = event.getSource();
        // A null message id becomes empty and matches nothing; both checks are plain substring
        // tests on the lowercased id, so one source can count as heat and frequency at once, and
        // then both multipliers compound (with both set to 2.0, a 10-point hit becomes 40).
        String msg = source.m_19385_() == null ? "" : source.m_19385_().toLowerCase();
        boolean heat = msg.contains("fire") || msg.contains("lava") || msg.contains("hot") || msg.contains("burn");
        boolean frequency = msg.contains("sonic") || msg.contains("sound") || msg.contains("shriek")
                || msg.contains("wail") || msg.contains("resonance");

        if (heat) {
            event.setAmount(event.getAmount() * ApexConfig.f("veyl.extremeHeatMultiplier"));
            SymbioteTracker.adjustStress(level, player, ApexConfig.i("veyl.heatStressGain"), "veyl_extreme_heat");
        }
        if (frequency) {
            event.setAmount(event.getAmount() * ApexConfig.f("veyl.highFrequencyMultiplier"));
            SymbioteTracker.adjustStress(level, player, ApexConfig.i("veyl.frequencyStressGain"), "veyl_frequency_separation");
            // A frequency hit also forces separation, which drops armor, mantle, throne and any
            // seizure before the effects below are applied.
            forceSeparation(player, level, profile);
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, ApexConfig.i("veyl.frequencyDisruptionTicks"), 0, false, true, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, ApexConfig.i("veyl.frequencyDisruptionTicks"), 1, false, true, true));
        }

        // Projected health uses the amount after the heat and frequency multipliers.
        float projected = player.m_21223_() - event.getAmount();
        long now = level.m_46467_();
        long fragmentReady = player.getPersistentData().m_128454_("veyl_fragment_cooldown_until");
        // The stamina cost is tested last, so because of short-circuiting it is only spent when
        // the hit is lethal, the cooldown has passed and the source id does not contain the
        // out-of-world text.
        if (projected <= 0.0f
                && now >= fragmentReady
                && !msg.contains("outofworld")
                && profile.trySpendStamina(ApexConfig.i("veyl.fragmentCost"))) {
            // Sets the damage so health lands exactly on the survival value: at 6 health with a
            // survival value of 1, the amount becomes 5; if health is already below that value the
            // amount clamps to 0 rather than going negative.
            event.setAmount(Math.max(0.0f, player.m_21223_() - ApexConfig.f("veyl.fragmentSurvivalHealth")));
            player.getPersistentData().m_128356_("veyl_fragment_cooldown_until", now + ApexConfig.i("veyl.fragmentCooldown"));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, ApexConfig.i("veyl.fragmentRegenTicks"), ApexConfig.i("veyl.fragmentRegenAmplifier"), false, true, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, ApexConfig.i("veyl.fragmentResistanceTicks"), ApexConfig.i("veyl.fragmentResistanceAmplifier"), false, true, true));
            VoiceLines.sendLiteral(player, "Fragments are enough. Rise, sovereign.", 1);
            SymbioteTracker.get(level).m_77762_();
            // A survived fragment hit never goes on to the control roll.
            return;
        }

        // Only a living attacker other than the player itself can become a threat; a frequency hit
        // or an active rejection also skips the roll.
        LivingEntity threat = source.m_7639_() instanceof LivingEntity living && living != player ? living : null;
        if (threat == null || frequency || VeylState.isRejecting(player)) {
            return;
        }

        // Max health is floored at 1 so the ratio thresholds below never scale from zero.
        float maxHealth = Math.max(1.0f, player.m_21233_());
        // A hit is serious if it alone reaches a share of max health or if it leaves health at or
        // under another share; with max 20 and a hit ratio of 0.3, any hit of 6 or more qualifies.
        boolean serious = event.getAmount() >= maxHealth * ApexConfig.f("veyl.dangerHitRatio")
                || projected <= maxHealth * ApexConfig.f("veyl.dangerProjectedHealthRatio");
        if (!serious || VeylState.isAutoControlling(player) || ControlGrantState.isGranted(player)) {
            return;
        }

        // The roll time is stored before rolling, so a failed roll also consumes the cooldown and
        // a burst of hits yields a single roll.
        long last = player.getPersistentData().m_128454_("veyl_last_control_roll");
        if (now - last < ApexConfig.i("veyl.controlRollCooldown")) {
            return;
        }
        player.getPersistentData().m_128356_("veyl_last_control_roll", now);

        // A chance of 0, returned for the top bond tier, always fails here; otherwise a random
        // draw above the chance is a failure.
        double chance = controlChance(profile.bond);
        if (chance <= 0.0 || player.m_217043_().m_188500_() > chance) {
            // On a failed roll, hosts at or above the respect bond get this line only when a draw
            // bounded by 3 yields 0.
            if (profile.bond >= ApexConfig.i("veyl.hostStrengthRespectBond") && player.m_217043_().m_188503_(3) == 0) {
                VoiceLines.sendLiteral(player, "Your will holds. I will advise, not seize.", 0);
            }
            return;
        }

        // A successful roll hands control to the symbiote aimed at the attacker.
        beginAutoControl(player, level, profile, threat, now);
    }

    /**
     * The flag is written before the bond and percent checks, so each player gets this first-time
     * roll once and a passed roll is never retried; it triggers when a draw bounded by 100 falls
     * below the configured percent, so a value of 25 triggers on draws 0 to 24.
     */
    private static void maybeInitialRejection(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        if (player.getPersistentData().m_128471_("veyl_first_rejection_rolled")) {
            return;
        }
        player.getPersistentData().m_128379_("veyl_first_rejection_rolled", true);
        if (profile.bond >= ApexConfig.i("veyl.initialRejectionBondLimit")) {
            return;
        }
        if (player.m_217043_().m_188503_(100) >= ApexConfig.i("veyl.initialRejectionPercent")) {
            return;
        }
        beginRejection(player, level, profile, now, "You are not yet worthy of me.");
    }

    /**
     * Works in two phases: while a demand deadline is stored it only resolves that demand, and
     * otherwise it may issue a new one.
     */
    private static void tickDemand(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        long demandUntil = player.getPersistentData().m_128454_("veyl_demand_until");
        if (demandUntil > 0L) {
            // Granting control before the deadline clears the demand without penalty.
            if (ControlGrantState.isGranted(player)) {
                player.getPersistentData().m_128473_("veyl_demand_until");
                VoiceLines.sendLiteral(player, "Good. A sovereign knows when to trust their crown.", 1);
                return;
            }
            // Once the deadline passes, the demand is cleared and either a bond-based rejection
            // roll succeeds or the host takes 8 stress and a warning instead.
            if (now > demandUntil) {
                player.getPersistentData().m_128473_("veyl_demand_until");
                double reject = rejectionChance(profile.bond);
                if (reject > 0.0 && player.m_217043_().m_188500_() < reject) {
                    beginRejection(player, level, profile, now, "You ignored me. I will not be worn by a fool.");
                } else {
                    profile.addStress(8);
                    VoiceLines.sendLiteral(player, "Do not mistake restraint for obedience.", 4);
                }
            }
            // A pending demand always ends the tick here, so a second demand cannot be issued
            // until the first one is resolved.
            return;
        }

        // At or above the configured bond, or with control already granted, no demand is ever
        // issued.
        if (profile.bond >= ApexConfig.i("veyl.rejectionDisabledBond") || ControlGrantState.isGranted(player)) {
            return;
        }
        long last = player.getPersistentData().m_128454_("veyl_last_demand");
        if (now - last < ApexConfig.i("veyl.demandInterval")) {
            return;
        }

        // A demand needs either a threat in range or stress at or above the threshold; without one
        // of them the interval timer is left as it was.
        LivingEntity threat = nearestThreat(player, level, ApexConfig.d("veyl.demandThreatRange"));
        if (threat == null && profile.stress < ApexConfig.i("veyl.demandStressThreshold")) {
            return;
        }
        player.getPersistentData().m_128356_("veyl_last_demand", now);
        player.getPersistentData().m_128356_("veyl_demand_until", now + ApexConfig.i("veyl.demandDuration"));
        VoiceLines.sendLiteral(player, "Yield control. Your survival is my authority.", 4);
    }

    /**
     * Starts a rejection deadline, removes the auto-control deadline and aborts both seizure kinds
     * so the symbiote stops acting for the host; the stored control target key is left in place.
     */
    private static void beginRejection(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, String line) {
        player.getPersistentData().m_128356_("veyl_rejection_until", now + ApexConfig.i("veyl.rejectionDuration"));
        player.getPersistentData().m_128473_("veyl_auto_control_until");
        if (WalkSeizure.isActive(player.m_20148_())) {
            WalkSeizure.abort(player, level, profile, "veyl_rejection");
        }
        if (DeepSeizure.isActive(player.m_20148_())) {
            DeepSeizure.abort(player, level, profile, "veyl_rejection");
        }
        VoiceLines.sendLiteral(player, line, 3);
    }

    /**
     * Granting control ends the rejection at once and relieves stress; otherwise, once per 20
     * ticks of world time, the host takes self-inflicted damage and gets a hidden effect.
     */
    private static void tickRejection(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        if (ControlGrantState.isGranted(player)) {
            player.getPersistentData().m_128473_("veyl_rejection_until");
            profile.addStress(-ApexConfig.i("veyl.complianceStressRelief"));
            VoiceLines.sendLiteral(player, "At last. Listen, and we both live.", 0);
            return;
        }
        if (now % 20L == 0L) {
            player.m_6469_(level.m_269111_().m_269425_(), ApexConfig.f("veyl.rejectionSelfDamage"));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, ApexConfig.i("veyl.rejectionWeaknessTicks"), 1, false, false, false));
        }
    }

    /**
     * Stores the auto-control deadline and the threat's UUID for tickSovereignCombat, forces armor
     * on if it is off, and starts walking toward the threat right away.
     */
    private static void beginAutoControl(ServerPlayer player, ServerLevel level, SymbioteProfile profile, LivingEntity threat, long now) {
        player.getPersistentData().m_128356_("veyl_auto_control_until", now + ApexConfig.i("veyl.autoControlDuration"));
        player.getPersistentData().m_128362_("veyl_control_target", threat.m_20148_());
        if (!profile.livingArmorActive) {
            LivingArmor.forceOn(player, level, profile);
        }
        VoiceLines.sendLiteral(player, "Enough. Your crown acts now.", 3);
        moveToward(player, level, profile, threat);
    }

    /**
     * Armor and mantle are kept up on every tick, while the three effects are bought once per 20
     * ticks for 3 stamina; with too little stamina they are not renewed and run out on their own
     * duration.
     */
    private static void tickAbyssalForm(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        if (!profile.livingArmorActive) {
            LivingArmor.forceOn(player, level, profile);
        }
        TendrilMantle.ensureUp(player, level, profile, ApexConfig.i("veyl.abyssalEffectRefreshTicks"));

        if (now % 20L == 0L && profile.trySpendStamina(3)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, ApexConfig.i("veyl.abyssalEffectRefreshTicks"), 1, true, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, ApexConfig.i("veyl.abyssalEffectRefreshTicks"), 1, true, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, ApexConfig.i("veyl.abyssalEffectRefreshTicks"), 0, true, false, false));
            SymbioteTracker.get(level).m_77762_();
        }
    }

    /**
     * The stored target is kept only while alive and inside threat range (squared distances are
     * compared); otherwise the nearest threat replaces it and its UUID is stored.
     */
    private static void tickSovereignCombat(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        LivingEntity target = resolveControlTarget(player, level);
        if (target == null || !target.m_6084_() || player.m_20280_(target) > ApexConfig.d("veyl.threatRange") * ApexConfig.d("veyl.threatRange")) {
            target = nearestThreat(player, level, ApexConfig.d("veyl.threatRange"));
            if (target != null) {
                player.getPersistentData().m_128362_("veyl_control_target", target.m_20148_());
            }
        }

        // With no target, once per 40 ticks and only when not already walking, it roams to an
        // open-sky spot within the roam range.
        if (target == null) {
            if (now % 40L == 0L && !WalkSeizure.isActive(player.m_20148_())) {
                BlockPos destination = WalkSeizure.findOpenSkySpot(player, level, ApexConfig.i("veyl.abyssalRoamRange"));
                if (destination != null) {
                    WalkSeizure.start(player, level, profile, destination, false);
                }
            }
            return;
        }

        // Unlike the range checks above, this is a plain (unsquared) distance, compared against
        // the fixed 3, 4 and 6 block bounds below.
        double distance = player.m_20270_(target);
        // Walking is reissued at most once per 20 ticks and only when no walk is running, because
        // moveToward aims at a fixed block.
        if (distance > 4.0 && now % 20L == 0L && !WalkSeizure.isActive(player.m_20148_())) {
            moveToward(player, level, profile, target);
        }

        long lastFlare = player.getPersistentData().m_128454_("veyl_last_crownflare");
        // Crownflare fires in the band from 6 blocks to its configured range, after its cooldown,
        // and only if stamina is paid; firing returns, so tendril and melee are skipped on that
        // tick.
        if (distance >= 6.0
                && distance <= ApexConfig.d("veyl.crownflareRange")
                && now - lastFlare >= ApexConfig.i("veyl.crownflareCooldown")
                && profile.trySpendStamina(ApexConfig.i("veyl.crownflareCost"))) {
            player.getPersistentData().m_128356_("veyl_last_crownflare", now);
            crownflare(player, level, target);
            SymbioteTracker.get(level).m_77762_();
            return;
        }

        long lastTendril = player.getPersistentData().m_128454_("veyl_last_tendril");
        // Tendril and melee have separate timers, so a target within 3 blocks and tendril range
        // can be hit by both on one tick.
        if (distance <= ApexConfig.d("veyl.tendrilRange") && now - lastTendril >= ApexConfig.i("veyl.tendrilGap")) {
            player.getPersistentData().m_128356_("veyl_last_tendril", now);
            TendrilFxEntity.spawnWhip(level, player, target, 20, profile.strain, false);
            target.m_6469_(level.m_269111_().m_269075_(player), ApexConfig.f("veyl.tendrilDamage"));
        }

        long lastMelee = player.getPersistentData().m_128454_("veyl_last_melee");
        if (distance <= 3.0 && now - lastMelee >= ApexConfig.i("veyl.meleeGap")) {
            player.getPersistentData().m_128356_("veyl_last_melee", now);
            player.m_21011_(InteractionHand.MAIN_HAND, true);
            target.m_6469_(level.m_269111_().m_269075_(player), ApexConfig.f("veyl.meleeDamage"));
        }
    }

    /**
     * The cooldown and a stamina pre-check come first so the player scan is skipped when authority
     * could not be afforded anyway.
     */
    private static void tickRoyalAuthority(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        long last = player.getPersistentData().m_128454_("veyl_last_authority");
        if (now - last < ApexConfig.i("veyl.authorityCooldown") || profile.stamina < ApexConfig.i("veyl.authorityCost")) {
            return;
        }

        // A rival is the nearest other live player in range, other than those excluded by m_7500_
        // or m_5833_, who has a bonded, non-dormant profile and is linked to this player through
        // m_21188_ in either direction.
        ServerPlayer rival = level.m_6907_().stream()
                .filter(other -> other != player && other.m_6084_() && !other.m_7500_() && !other.m_5833_())
                .filter(other -> player.m_20280_(other) <= ApexConfig.d("veyl.authorityRange") * ApexConfig.d("veyl.authorityRange"))
                .filter(other -> {
                    SymbioteProfile p = SymbioteTracker.get(level).peek(other.m_20148_());
                    return p != null && p.stage.isBonded() && !p.isDormant(now);
                })
                .filter(other -> player.m_21188_() == other || other.m_21188_() == player)
                .min(Comparator.comparingDouble(player::m_20280_))
                .orElse(null);
        if (rival == null) {
            return;
        }

        SymbioteProfile otherProfile = SymbioteTracker.get(level).peek(rival.m_20148_());
        // The profile is re-fetched and stamina is spent only after a rival is found; a failed
        // payment leaves the cooldown untouched.
        if (otherProfile == null || !profile.trySpendStamina(ApexConfig.i("veyl.authorityCost"))) {
            return;
        }
        player.getPersistentData().m_128356_("veyl_last_authority", now);
        int veylScore = authorityScore(profile);
        int rivalScore = authorityScore(otherProfile);
        // Veyl wins only with a lead of at least the margin: scores of 150 and 130 with a margin
        // of 20 win, while 149 against 130 gives feedback damage, stress and an effect to the
        // caster.
        if (veylScore >= rivalScore + ApexConfig.i("veyl.authorityScoreMargin")) {
            rival.m_7292_(new MobEffectInstance(MobEffects.f_19613_, ApexConfig.i("veyl.authoritySuppressTicks"), 2, false, true, true));
            rival.m_7292_(new MobEffectInstance(MobEffects.f_19597_, ApexConfig.i("veyl.authoritySuppressTicks"), 1, false, true, true));
            rival.m_7292_(new MobEffectInstance(MobEffects.f_19599_, ApexConfig.i("veyl.authoritySuppressTicks"), 1, false, true, true));
            // A winning clash revokes the rival's granted control and aborts their walk seizure.
            if (ControlGrantState.isGranted(rival)) {
                ControlGrantState.setGranted(rival, false);
            }
            if (WalkSeizure.isActive(rival.m_20148_())) {
                WalkSeizure.abort(rival, level, otherProfile, "veyl_royal_authority");
            }
            VoiceLines.sendLiteral(player, "Stand down. Royal Authority is not a request.", 3);
        } else {
            player.m_6469_(level.m_269111_().m_269425_(), ApexConfig.f("veyl.authorityFeedbackDamage"));
            profile.addStress(ApexConfig.i("veyl.authorityFeedbackStress"));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, ApexConfig.i("veyl.authorityFeedbackConfusionTicks"), 0, false, true, true));
            VoiceLines.sendLiteral(player, "It resists. Authority feedback!", 4);
        }
        SymbioteTracker.get(level).m_77762_();
    }

    /**
     * While the throne deadline is in the future it keeps armor and mantle up and reapplies three
     * amplifier-2 effects on every tick; once per 20 ticks it costs 8 stamina, and failing to pay
     * ends the throne early while its cooldown stays.
     */
    private static void tickLivingThrone(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        long until = player.getPersistentData().m_128454_("veyl_throne_until");
        if (until > now) {
            if (!profile.livingArmorActive) {
                LivingArmor.forceOn(player, level, profile);
            }
            TendrilMantle.ensureUp(player, level, profile, 60);
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, ApexConfig.i("veyl.throneEffectRefreshTicks"), 2, true, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, ApexConfig.i("veyl.throneEffectRefreshTicks"), 2, true, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, ApexConfig.i("veyl.throneEffectRefreshTicks"), 2, true, false, false));
            if (now % 20L == 0L && !profile.trySpendStamina(8)) {
                player.getPersistentData().m_128473_("veyl_throne_until");
            }
            return;
        }

        // Starting needs enough bond, health at or under the configured share of max, an expired
        // cooldown and the start cost; the cost is tested last so it is only paid when the other
        // checks pass.
        if (profile.bond < ApexConfig.i("veyl.throneMinBond")
                || player.m_21223_() > player.m_21233_() * ApexConfig.f("veyl.throneHealthRatio")
                || now < player.getPersistentData().m_128454_("veyl_throne_cooldown_until")
                || !profile.trySpendStamina(ApexConfig.i("veyl.throneStartCost"))) {
            return;
        }

        player.getPersistentData().m_128356_("veyl_throne_until", now + ApexConfig.i("veyl.throneDuration"));
        // The cooldown counts from the start time, so the active duration is part of it.
        player.getPersistentData().m_128356_("veyl_throne_cooldown_until", now + ApexConfig.i("veyl.throneCooldown"));
        if (!profile.livingArmorActive) {
            LivingArmor.forceOn(player, level, profile);
        }
        TendrilMantle.ensureUp(player, level, profile, 60);
        VoiceLines.sendLiteral(player, "Behind the sovereign stands the Living Throne.", 1);
        SymbioteTracker.get(level).m_77762_();
    }

    /**
     * Clears the auto-control and throne deadlines, aborts both seizure kinds and dismisses the
     * mantle; armor is switched off by writing the profile flag directly, and the tracker is then
     * called.
     */
    private static void forceSeparation(ServerPlayer player, ServerLevel level, SymbioteProfile profile) {
        player.getPersistentData().m_128473_("veyl_auto_control_until");
        player.getPersistentData().m_128473_("veyl_throne_until");
        if (WalkSeizure.isActive(player.m_20148_())) {
            WalkSeizure.abort(player, level, profile, "veyl_frequency_separation");
        }
        if (DeepSeizure.isActive(player.m_20148_())) {
            DeepSeizure.abort(player, level, profile, "veyl_frequency_separation");
        }
        TendrilMantle.dismiss(player, level);
        profile.livingArmorActive = false;
        SymbioteTracker.get(level).m_77762_();
    }

    /**
     * Draws a straight line of dust between the two entities' m_146892_ positions, then damages
     * the target; steps is at least 6 and otherwise three per block, so a 10-block gap gives 30
     * steps and 31 points, including both ends.
     */
    private static void crownflare(ServerPlayer player, ServerLevel level, LivingEntity target) {
        Vec3 start = player.m_146892_();
        Vec3 end = target.m_146892_();
        Vec3 delta = end.m_82546_(start);
        int steps = Math.max(6, (int) Math.ceil(delta.m_82553_() * 3.0));
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / (double) steps;
            Vec3 p = start.m_82549_(delta.m_82490_(t));
            level.m_8767_(CROWN_BLUE, p.f_82479_, p.f_82480_, p.f_82481_, 2, 0.025, 0.025, 0.025, 0.0);
        }
        target.m_6469_(level.m_269111_().m_269075_(player), ApexConfig.f("veyl.crownflareDamage"));
    }

    /**
     * Targets the block position the entity occupies at call time; the walk does not follow later
     * movement, which is why combat reissues it.
     */
    private static void moveToward(ServerPlayer player, ServerLevel level, SymbioteProfile profile, LivingEntity target) {
        WalkSeizure.start(player, level, profile, target.m_20183_(), false);
    }

    /**
     * Returns null when no UUID is stored, or when the entity found in this level is not living,
     * not alive, or is the player itself.
     */
    private static LivingEntity resolveControlTarget(ServerPlayer player, ServerLevel level) {
        if (!player.getPersistentData().m_128403_("veyl_control_target")) {
            return null;
        }
        UUID id = player.getPersistentData().m_128342_("veyl_control_target");
        return level.m_8791_(id) instanceof LivingEntity living && living.m_6084_() && living != player ? living : null;
    }

    /**
     * The search area is the player's box grown by range on every side, so it is a cube, not a
     * sphere; other players count only when the server's m_129799_ flag is true and one of the two
     * is linked to the other through m_21188_, while non-players count if they implement Enemy or
     * share such a link.
     */
    private static LivingEntity nearestThreat(ServerPlayer player, ServerLevel level, double range) {
        AABB box = player.m_20191_().m_82400_(range);
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, box, e -> {
            if (e == player || !e.m_6084_()) {
                return false;
            }
            if (e instanceof ServerPlayer other) {
                return level.m_7654_().m_129799_() && !other.m_7500_() && !other.m_5833_()
                        && (player.m_21188_() == other || other.m_21188_() == player);
            }
            return e instanceof Enemy || e.m_21188_() == player || player.m_21188_() == e;
        });
        // The list is sorted by squared distance to the player, and the first entry is returned,
        // or null if none was found.
        targets.sort(Comparator.comparingDouble(player::m_20280_));
        return targets.isEmpty() ? null : targets.get(0);
    }

    /**
     * Bond plus a third of trust, using integer division, plus 100 for the ROYAL strain: bond 60
     * and trust 50 give 76, or 176 for ROYAL; a null profile scores 0.
     */
    private static int authorityScore(SymbioteProfile profile) {
        if (profile == null) {
            return 0;
        }
        int score = profile.bond + profile.trust / 3;
        if (profile.strain == SymbioteStrain.ROYAL) {
            score += 100;
        }
        return score;
    }

    /**
     * Checks tiers in order and returns the chance of the first bond threshold that bond falls
     * below; bond at or above tier 5 gives 0, which the caller treats as a roll that never
     * succeeds, and this assumes thresholds rise tier by tier.
     */
    private static double controlChance(int bond) {
        if (bond < ApexConfig.i("veyl.controlBondTier1")) return ApexConfig.d("veyl.controlChanceTier0");
        if (bond < ApexConfig.i("veyl.controlBondTier2")) return ApexConfig.d("veyl.controlChanceTier1");
        if (bond < ApexConfig.i("veyl.controlBondTier3")) return ApexConfig.d("veyl.controlChanceTier2");
        if (bond < ApexConfig.i("veyl.controlBondTier4")) return ApexConfig.d("veyl.controlChanceTier3");
        if (bond < ApexConfig.i("veyl.controlBondTier5")) return ApexConfig.d("veyl.controlChanceTier4");
        return 0.0;
    }

    /**
     * Uses the same bond thresholds as controlChance but stops at tier 4, so from that threshold
     * up an ignored demand can no longer trigger rejection.
     */
    private static double rejectionChance(int bond) {
        if (bond < ApexConfig.i("veyl.controlBondTier1")) return ApexConfig.d("veyl.rejectionChanceTier0");
        if (bond < ApexConfig.i("veyl.controlBondTier2")) return ApexConfig.d("veyl.rejectionChanceTier1");
        if (bond < ApexConfig.i("veyl.controlBondTier3")) return ApexConfig.d("veyl.rejectionChanceTier2");
        if (bond < ApexConfig.i("veyl.controlBondTier4")) return ApexConfig.d("veyl.rejectionChanceTier3");
        return 0.0;
    }

    private static void tickChatter(ServerPlayer player, long now) {
        long last = player.getPersistentData().m_128454_("veyl_last_chatter");
        if (now - last < ApexConfig.i("veyl.chatterCooldown")) {
            return;
        }
        // The bound is floored at 1 so a zero or negative setting still makes a valid draw; the
        // timestamp is written only when the roll succeeds, so a failed roll is tried again on the
        // next tick.
        if (player.m_217043_().m_188503_(Math.max(1, ApexConfig.i("veyl.chatterRollDenominator"))) != 0) {
            return;
        }
        player.getPersistentData().m_128356_("veyl_last_chatter", now);
        String[] lines = {
                "A sovereign should never need to ask twice.",
                "Strength earns respect. Willpower keeps it.",
                "You are not my owner. You are my sovereign.",
                "Other symbiotes posture. A crown does not need to.",
                "Partnership, not possession. Remember the distinction."
        };
        // One of the five lines is picked by a draw bounded by the array length.
        VoiceLines.sendLiteral(player, lines[player.m_217043_().m_188503_(lines.length)], 0);
    }

    /**
     * Flags the profile in the Veyl registry and clears it in each other strain registry listed
     * here.
     */
    private static void markProfile(SymbioteProfile profile) {
        VeylProfileRegistry.mark(profile, true);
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
        BiohazardProfileRegistry.mark(profile, false);
        NoctyraProfileRegistry.mark(profile, false);
        NyctusProfileRegistry.mark(profile, false);
        VesperaProfileRegistry.mark(profile, false);
    }
}
