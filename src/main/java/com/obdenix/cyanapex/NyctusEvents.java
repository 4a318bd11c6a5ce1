/*
 * Drives a player bonded to the Nyctus host from two Forge events: a per-tick handler that
 * refreshes passive effects and runs the takeover, apex, combat and chatter logic, and a
 * highest-priority damage handler that rescales certain damage and can force a takeover. All
 * timers live in the player's persistent data as absolute game-time values under "nyctus_*" keys,
 * so the handlers share state only through that tag and the tracked SymbioteProfile. Takeover sets
 * an auto-control deadline; while control is held (granted or automatic) the tick runs apex entry,
 * pressure extension and combat, otherwise it clears an expired deadline. markProfile runs each
 * tick so the profile stays registered only as Nyctus.
 */
package com.obdenix.cyanapex;

import com.scout.symbiote.ability.DeepSeizure;
import com.scout.symbiote.ability.LivingArmor;
import com.scout.symbiote.ability.TendrilMantle;
import com.scout.symbiote.ability.WalkSeizure;
import com.scout.symbiote.entity.TendrilFxEntity;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteTracker;
import com.scout.symbiote.voice.VoiceLines;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class NyctusEvents {

    private NyctusEvents() {}

    // Tick order: baseline buffs > control takeover > combat > apex > personality.
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on the server side proceeds, so all work below runs once per server
        // tick per player.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        if (!NyctusState.isNyctus(player)) return;

        ServerLevel level = player.m_284548_();
        // A player with no tracked profile gets nothing at all, not even the baseline effects.
        SymbioteProfile profile = SymbioteTracker.get(level).peek(player.m_20148_());
        if (profile == null) return;
        markProfile(profile);

        // Every cadence check below is a modulo on this game time, so a step "every 20 ticks"
        // fires on ticks 0, 20, 40 and so on regardless of when the player joined.
        long now = level.m_46467_();

        // Baseline buffs — reassert every second
        if (now % 20L == 0L) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, ApexConfig.i("nyctus.baselineEffectRefreshTicks"), ApexConfig.i("nyctus.baselineStrengthAmplifier"), true, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, ApexConfig.i("nyctus.baselineEffectRefreshTicks"), ApexConfig.i("nyctus.baselineResistanceAmplifier"), true, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, ApexConfig.i("nyctus.baselineEffectRefreshTicks"), ApexConfig.i("nyctus.baselineSpeedAmplifier"), true, false, false));
        }

        // Disrupted senses — skip all hunting
        if (NyctusState.sensesDisrupted(player)) return;

        boolean granted = ControlGrantState.isGranted(player);
        boolean auto    = NyctusState.isAutoControlling(player);
        // The max floor keeps the divisor at 1 or more, so 6 over 20 gives 0.3, and a maximum
        // under 1 is treated as 1.
        float healthRatio = player.m_21223_() / Math.max(1f, player.m_21233_());

        if (!granted && !auto) {
            maybeTakeControl(player, level, profile, now, healthRatio);
            // Re-read so a takeover begun by maybeTakeControl acts in this same tick instead of
            // waiting a tick.
            auto = NyctusState.isAutoControlling(player);
        }

        boolean inControl = granted || auto;
        // Armor is forced on before apex and combat because both assume it is active.
        if (inControl) {
            if (!profile.livingArmorActive) LivingArmor.forceOn(player, level, profile);
            maybeStartApex(player, level, profile, now, healthRatio);
            tickControlPressure(player, profile, now);
            tickCombat(player, level, profile, now, healthRatio);
        } else {
            // Only the not-in-control path clears an expired deadline, so an unexpired one stays
            // untouched here.
            cleanupExpiredControl(player, level, profile, now);
        }

        // Apex effects are checked outside the control branch, so apex effects keep refreshing
        // even in a tick where neither grant nor auto control holds.
        if (NyctusState.isApexMode(player)) tickApex(player, level, profile, now);
        tickPersonality(player, now);
    }

    // Sound damage disrupts the senses; lava/magma adds stress; near-lethal hits trigger a takeover
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onIncomingDamage(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!NyctusState.isNyctus(player)) return;

        ServerLevel level = player.m_284548_();
        SymbioteProfile profile = SymbioteTracker.get(level).peek(player.m_20148_());
        if (profile == null) return;

        DamageSource source = event.getSource();
        // Matching is on a lowercased substring of the message id, so "explosion" counts as sound
        // and any id containing "magma" counts as magma.
        String msg = source.m_19385_() == null ? "" : source.m_19385_().toLowerCase();
        boolean sound     = msg.contains("sonic") || msg.contains("sound") || msg.contains("shriek") || msg.contains("wail") || msg.contains("resonance") || msg.contains("explosion");
        boolean magmaLava = msg.contains("lava") || msg.contains("hotfloor") || msg.contains("hot_floor") || msg.contains("magma");

        // The sound branch cancels auto control and apex, aborts both seizures and returns early,
        // so a sound hit can never trigger the critical-health takeover below.
        if (sound) {
            event.setAmount(event.getAmount() * ApexConfig.f("nyctus.soundDamageMultiplier"));
            SymbioteTracker.adjustStress(level, player, ApexConfig.i("nyctus.soundStressGain"), "nyctus_sound_overload");
            // Stored as an absolute end time, now plus nyctus.soundDisruption, matching the
            // duration given to the three effects below.
            player.getPersistentData().m_128356_("nyctus_senses_disrupted_until", level.m_46467_() + ApexConfig.i("nyctus.soundDisruption"));
            player.getPersistentData().m_128473_("nyctus_auto_control_until");
            player.getPersistentData().m_128473_("nyctus_apex_until");
            if (WalkSeizure.isActive(player.m_20148_())) WalkSeizure.abort(player, level, profile, "nyctus_sound_overload");
            if (DeepSeizure.isActive(player.m_20148_())) DeepSeizure.abort(player, level, profile, "nyctus_sound_overload");
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, ApexConfig.i("nyctus.soundDisruption"), 0, false, true, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, ApexConfig.i("nyctus.soundDisruption"), 1, false, true, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, ApexConfig.i("nyctus.soundDisruption"), 1, false, true, true));
            VoiceLines.sendLiteral(player, "Too loud. Can't track anything.", 4);
            return;
        }

        if (magmaLava) {
            event.setAmount(event.getAmount() * ApexConfig.f("nyctus.magmaLavaDamageMultiplier"));
            SymbioteTracker.adjustStress(level, player, ApexConfig.i("nyctus.magmaLavaStressGain"), "nyctus_magma_lava");
        }

        // The projection uses the amount after any magma/lava multiplier, so scaled lava damage
        // can push the ratio under the critical line.
        float newHealth = player.m_21223_() - event.getAmount();
        float ratio = newHealth / Math.max(1f, player.m_21233_());
        // Skipped when control is already held or senses are disrupted, so repeated hits do not
        // restart the takeover timer or voice line.
        if (ratio <= ApexConfig.f("nyctus.criticalHealthRatio")
                && !ControlGrantState.isGranted(player)
                && !NyctusState.isAutoControlling(player)
                && !NyctusState.sensesDisrupted(player)) {
            // The living entity behind the source, other than the player, is preferred; otherwise
            // the nearest threat within nyctus.threatRange is used, which may be null.
            LivingEntity threat = (source.m_7639_() instanceof LivingEntity le && le != player)
                    ? le : nearestThreat(player, level, ApexConfig.d("nyctus.threatRange"));
            beginAutoControl(player, level, profile, threat, level.m_46467_(), true);
        }
    }

    // -------------------------------------------------------------------------
    // Control takeover
    // -------------------------------------------------------------------------
    private static void maybeTakeControl(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, float healthRatio) {
        if (now - player.getPersistentData().m_128454_("nyctus_last_control") < ApexConfig.i("nyctus.controlCooldown")) return;
        boolean crit   = healthRatio <= ApexConfig.f("nyctus.criticalHealthRatio");
        boolean stress = profile.stress >= ApexConfig.i("nyctus.stressTakeover");
        if (!crit && !stress) return;
        LivingEntity threat = nearestThreat(player, level, ApexConfig.d("nyctus.threatRange"));
        beginAutoControl(player, level, profile, threat, now, crit);
    }

    /**
     * Duration grows 4 ticks per stress point above nyctus.stressTakeover: stress 30 with a
     * threshold of 20 adds (30 - 20) * 4 = 40 ticks to nyctus.autoControlBase; stress below the
     * threshold adds 0. A null threat clears any stored target so combat will search afresh.
     */
    private static void beginAutoControl(ServerPlayer player, ServerLevel level, SymbioteProfile profile, LivingEntity threat, long now, boolean critical) {
        int extra = Math.max(0, profile.stress - ApexConfig.i("nyctus.stressTakeover")) * 4;
        long duration = ApexConfig.i("nyctus.autoControlBase") + extra;
        player.getPersistentData().m_128356_("nyctus_auto_control_until", now + duration);
        player.getPersistentData().m_128356_("nyctus_last_control", now);
        if (threat != null) player.getPersistentData().m_128362_("nyctus_control_target", threat.m_20148_());
        else                player.getPersistentData().m_128473_("nyctus_control_target");
        if (!profile.livingArmorActive) LivingArmor.forceOn(player, level, profile);
        VoiceLines.sendLiteral(player, critical ? "You're dying. My turn." : "Your pulse is too loud. Let me hunt.", 3);
    }

    // Control pressure — extend timer every second if stress >= stressTakeover without grant
    private static void tickControlPressure(ServerPlayer player, SymbioteProfile profile, long now) {
        if (ControlGrantState.isGranted(player) || profile.stress < ApexConfig.i("nyctus.stressTakeover")) return;
        if (now % 20L != 0L) return;
        // Integer division: stress 37 with a threshold of 20 gives 4 + 17 / 5 = 7 seconds, so the
        // deadline becomes at least now + 140.
        int seconds = 4 + Math.max(0, profile.stress - ApexConfig.i("nyctus.stressTakeover")) / 5;
        long target = now + (seconds * 20L);
        long current = player.getPersistentData().m_128454_("nyctus_auto_control_until");
        if (target > current) player.getPersistentData().m_128356_("nyctus_auto_control_until", target);
    }

    // -------------------------------------------------------------------------
    // Apex mode
    // -------------------------------------------------------------------------
    private static void maybeStartApex(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, float healthRatio) {
        if (NyctusState.isApexMode(player)) return;
        if (now < player.getPersistentData().m_128454_("nyctus_apex_cooldown_until")) return;
        if (healthRatio > ApexConfig.f("nyctus.apexHealthRatio") && profile.stress < ApexConfig.i("nyctus.apexStress")) return;
        player.getPersistentData().m_128356_("nyctus_apex_until", now + ApexConfig.i("nyctus.apexDuration"));
        player.getPersistentData().m_128356_("nyctus_apex_cooldown_until", now + ApexConfig.i("nyctus.apexCooldown"));
        // Overwrites the auto-control deadline with the apex end, which can also shorten a longer
        // deadline set by beginAutoControl.
        player.getPersistentData().m_128356_("nyctus_auto_control_until", now + ApexConfig.i("nyctus.apexDuration"));
        SymbioteTracker.adjustStress(level, player, ApexConfig.i("nyctus.apexEntryStressGain"), "nyctus_apex_mode");
        VoiceLines.sendLiteral(player, "Apex. Don't blink.", 3);
    }

    /**
     * Called every tick while the apex key is live, so these effects are refreshed each tick
     * rather than every 20 as in the baseline block.
     */
    private static void tickApex(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        if (!profile.livingArmorActive) LivingArmor.forceOn(player, level, profile);
        TendrilMantle.ensureUp(player, level, profile, 45);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, ApexConfig.i("nyctus.apexEffectRefreshTicks"), ApexConfig.i("nyctus.baselineStrengthAmplifier"), true, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, ApexConfig.i("nyctus.apexEffectRefreshTicks"), ApexConfig.i("nyctus.baselineResistanceAmplifier"), true, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, ApexConfig.i("nyctus.apexEffectRefreshTicks"), ApexConfig.i("nyctus.baselineSpeedAmplifier"), true, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, ApexConfig.i("nyctus.apexEffectRefreshTicks"), ApexConfig.i("nyctus.apexRegenerationAmplifier"), true, false, false));
        if (now % ApexConfig.interval("nyctus.apexStressInterval") == 0L) {
            SymbioteTracker.adjustStress(level, player, ApexConfig.i("nyctus.apexStressGain"), "nyctus_apex_pressure");
        }
    }

    // -------------------------------------------------------------------------
    // Combat loop
    // -------------------------------------------------------------------------
    private static void tickCombat(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now, float healthRatio) {
        LivingEntity target = resolveTarget(player, level);
        if (target == null) {
            target = nearestThreat(player, level, ApexConfig.d("nyctus.threatRange"));
            if (target != null) player.getPersistentData().m_128362_("nyctus_control_target", target.m_20148_());
        }

        if (target == null) {
            // No threat: roam toward an open-sky spot
            if (!WalkSeizure.isActive(player.m_20148_()) && now % ApexConfig.interval("nyctus.roamInterval") == 0L) {
                BlockPos spot = WalkSeizure.findOpenSkySpot(player, level, ApexConfig.i("nyctus.roamRange"));
                if (spot != null) WalkSeizure.start(player, level, profile, spot, false);
            }
            return;
        }

        boolean critical   = healthRatio <= ApexConfig.f("nyctus.fleeHealthRatio");
        boolean surrounded = nearbyHostileCount(player, level, ApexConfig.d("nyctus.surroundedRange")) >= ApexConfig.i("nyctus.surroundedCount");

        // Retreat takes precedence over attacking; the walk is aborted and re-pathed every 20
        // ticks so the flee point follows the moving threat.
        if (critical || surrounded) {
            // Retreat: abort walk and path away from threat
            if (now % 20L == 0L) {
                if (WalkSeizure.isActive(player.m_20148_())) WalkSeizure.abort(player, level, profile, "nyctus_retreat_repath");
                BlockPos fleeSpot = retreatPoint(player, target);
                if (fleeSpot != null) WalkSeizure.start(player, level, profile, fleeSpot, false);
            }
            return;
        }

        double distSq = player.m_20280_(target);

        // Walk toward target if not already seizing
        if (!WalkSeizure.isActive(player.m_20148_()) && !DeepSeizure.isActive(player.m_20148_())) {
            WalkSeizure.start(player, level, profile, target.m_20183_(), false);
        }

        // Tendril whip
        long lastTendril = player.getPersistentData().m_128454_("nyctus_last_tendril");
        // Range is compared squared against distSq to avoid a square root; the stored timestamp
        // enforces nyctus.tendrilGap between whips.
        if (distSq <= ApexConfig.d("nyctus.tendrilRange") * ApexConfig.d("nyctus.tendrilRange") && now - lastTendril >= ApexConfig.i("nyctus.tendrilGap")) {
            player.getPersistentData().m_128356_("nyctus_last_tendril", now);
            TendrilFxEntity.spawnWhip(level, player, target, 20, profile.strain, false);
            target.m_6469_(level.m_269111_().m_269075_(player), ApexConfig.f("nyctus.tendrilDamage"));
        }

        // Melee
        long lastMelee = player.getPersistentData().m_128454_("nyctus_last_melee");
        // 10.24 is 3.2 squared, so melee needs the target within 3.2 blocks and nyctus.meleeGap
        // ticks since the last swing.
        if (distSq <= 10.24 && now - lastMelee >= ApexConfig.i("nyctus.meleeGap")) {
            player.getPersistentData().m_128356_("nyctus_last_melee", now);
            player.m_21011_(InteractionHand.MAIN_HAND, true);
            player.m_5706_(target);
        }
    }

    // -------------------------------------------------------------------------
    // Cleanup
    // -------------------------------------------------------------------------
    private static void cleanupExpiredControl(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        long until = player.getPersistentData().m_128454_("nyctus_auto_control_until");
        if (until <= 0L || until > now) return;
        player.getPersistentData().m_128473_("nyctus_auto_control_until");
        player.getPersistentData().m_128473_("nyctus_control_target");
        if (WalkSeizure.isActive(player.m_20148_())) WalkSeizure.abort(player, level, profile, "nyctus_control_released");
    }

    // -------------------------------------------------------------------------
    // Threat helpers
    // -------------------------------------------------------------------------
    private static LivingEntity resolveTarget(ServerPlayer player, ServerLevel level) {
        if (!player.getPersistentData().m_128403_("nyctus_control_target")) return null;
        Entity e = level.m_8791_(player.getPersistentData().m_128342_("nyctus_control_target"));
        return (e instanceof LivingEntity le && le.m_6084_() && le != player) ? le : null;
    }

    /**
     * The player's m_21188_ entity is returned first when it passes m_6084_ and is within range;
     * otherwise the range-expanded bounding box is searched.
     */
    private static LivingEntity nearestThreat(ServerPlayer player, ServerLevel level, double range) {
        LivingEntity lastAttacker = player.m_21188_();
        if (lastAttacker != null && lastAttacker.m_6084_() && player.m_20280_(lastAttacker) <= range * range) {
            return lastAttacker;
        }
        AABB box = player.m_20191_().m_82400_(range);
        List<LivingEntity> candidates = level.m_6443_(LivingEntity.class, box, e -> {
            if (e == player || !e.m_6084_()) return false;
            // Other players count only when the server's m_129799_ check passes, they fail neither
            // the m_7500_ nor the m_5833_ check, and one has the other as m_21188_.
            if (e instanceof ServerPlayer ep) {
                if (!level.m_7654_().m_129799_() || ep.m_7500_() || ep.m_5833_()) return false;
                return ep.m_21188_() == player || player.m_21188_() == ep;
            }
            return e instanceof Enemy || e.m_21188_() == player || player.m_21214_() == e;
        });
        // Sorted ascending by squared distance, so the closest candidate wins; an empty list
        // yields null.
        candidates.sort(Comparator.comparingDouble(player::m_20280_));
        return candidates.isEmpty() ? null : candidates.get(0);
    }

    /**
     * Only Enemy instances count here, unlike nearestThreat, so a player or passive attacker never
     * makes the player feel surrounded.
     */
    private static int nearbyHostileCount(ServerPlayer player, ServerLevel level, double range) {
        return level.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(range),
                e -> e != player && e.m_6084_() && e instanceof Enemy).size();
    }

    /**
     * Moves directly away from the threat on the horizontal plane at the current height: player at
     * (10, 64, 0), threat at (7, 64, 4) gives dx 3, dz -4, len 5; with nyctus.retreatDistance 10
     * the scale is 2 and the point is (16, 64, -8). Coincident positions fall back to the +x
     * direction.
     */
    private static BlockPos retreatPoint(ServerPlayer player, LivingEntity threat) {
        double dx = player.m_20185_() - threat.m_20185_();
        double dz = player.m_20189_() - threat.m_20189_();
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 0.01) { dx = 1; dz = 0; len = 1; }
        double scale = ApexConfig.d("nyctus.retreatDistance") / len;
        return BlockPos.m_274561_(player.m_20185_() + dx * scale, player.m_20186_(), player.m_20189_() + dz * scale);
    }

    // -------------------------------------------------------------------------
    // Personality
    // -------------------------------------------------------------------------
    private static void tickPersonality(ServerPlayer player, long now) {
        long last = player.getPersistentData().m_128454_("nyctus_last_chatter");
        if (now - last < ApexConfig.i("nyctus.chatterCooldown")) return;
        // Floored at 1 so a zero or negative config value cannot reach the bound of the roll.
        int denom = Math.max(1, ApexConfig.i("nyctus.chatterRollDenominator"));
        if (player.m_217043_().m_188503_(denom) != 0) return;
        // The timestamp is written only after the roll passes, so a failed roll retries on the
        // next tick instead of waiting out the cooldown.
        player.getPersistentData().m_128356_("nyctus_last_chatter", now);
        String[] lines = {
            "I saw that before you did.",
            "Quiet feet. Sharp eyes. Easy hunt.",
            "That one looks interesting. Don't worry, I'm only looking.",
            "Relax. If something tries you, it answers to me.",
            "You make too much noise for an assassin. I'm working on it."
        };
        // Line choice uses the same random source as the gate, with the array length as bound so
        // the index stays within the five lines.
        VoiceLines.sendLiteral(player, lines[player.m_217043_().m_188503_(lines.length)], 0);
    }

    // -------------------------------------------------------------------------
    // Mark the profile as Nyctus and clear it from every other host registry
    // -------------------------------------------------------------------------
    private static void markProfile(SymbioteProfile profile) {
        NyctusProfileRegistry.mark(profile, true);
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
        VeylProfileRegistry.mark(profile, false);
        VesperaProfileRegistry.mark(profile, false);
    }
}
