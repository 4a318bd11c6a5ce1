/*
 * Drives the Vespera guardian behaviour for bonded players. It covers per-tick upkeep of strain,
 * exhaustion, guard and evade windows, absorption of incoming damage paid for in stamina, and
 * interception of enemy hits on nearby non-Vespera players. Timers are absolute tick values in
 * each player's persistent data under the VesperaState keys, compared against the level's current
 * tick, while stamina lives on the SymbioteProfile fetched from SymbioteTracker. The damage
 * handler opens guard and evade windows that the tick handler then maintains. Both handlers can
 * call triggerExhaustion, which blocks absorption, guard upkeep and new evades until
 * EXHAUSTED_UNTIL passes.
 */
package com.obdenix.cyanapex;

import com.scout.symbiote.ability.DeepSeizure;
import com.scout.symbiote.ability.LivingArmor;
import com.scout.symbiote.ability.TendrilMantle;
import com.scout.symbiote.ability.WalkSeizure;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteTracker;
import com.scout.symbiote.voice.VoiceLines;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class VesperaEvents {
    private VesperaEvents() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so the logic runs once per tick. Non-server players and
        // anyone failing VesperaState.isVespera (flag unset, or the profile unbonded or dormant)
        // are skipped.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!VesperaState.isVespera(player)) return;
        ServerLevel level = player.m_284548_();
        SymbioteProfile profile = SymbioteTracker.get(level).peek(player.m_20148_());
        if (profile == null) return;
        // The profile is re-marked every tick, so its registry membership is restored even if
        // something moved it between calls. Stamina is then clamped down to staminaMax().
        markProfile(profile);
        if (profile.stamina > profile.staminaMax()) profile.stamina = profile.staminaMax();

        // Strain recovery runs first. Exhaustion upkeep runs before guard upkeep, so tickGuard,
        // which also checks isExhausted, sees any GUARD_UNTIL already pinned to now on the same
        // tick.
        long now = level.m_46467_();
        tickStrainRecovery(player, now);
        tickExhaustion(player, profile, now);
        tickGuard(player, level, profile, now);
        tickEvade(player, level, profile, now);
        tickGrantedControl(player, level, profile, now);
        tickPersonality(player, now);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onIncomingDamage(LivingHurtEvent event) {
        // At lowest priority this listener runs after higher-priority listeners, so it reduces
        // whatever amount they leave.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!VesperaState.isVespera(player)) return;
        ServerLevel level = player.m_284548_();
        SymbioteProfile profile = SymbioteTracker.get(level).peek(player.m_20148_());
        if (profile == null) return;
        DamageSource source = event.getSource();
        float incoming = event.getAmount();
        // Zero or negative hits spend no stamina or strain and open no windows.
        if (incoming <= 0f) return;
        long now = level.m_46467_();
        // threat is the attributing entity from m_7639_ only when it is a living entity other than
        // the player. Self-inflicted or non-living sources give null, which still allows a guard
        // but never an evade.
        LivingEntity threat = source.m_7639_() instanceof LivingEntity living && living != player ? living : null;

        // maxHealth is floored at 1. Danger means either a single hit of at least dangerHitRatio
        // of maxHealth, or projected (m_21223_ minus the hit) at or below 35% of maxHealth.
        // Example: maxHealth 20, m_21223_ 15 and a hit of 10 give projected 5, which is at most 7,
        // so danger applies whatever dangerHitRatio is.
        float maxHealth = Math.max(1f, player.m_21233_());
        float projected = player.m_21223_() - incoming;
        boolean immediateDanger = incoming >= maxHealth * ApexConfig.f("vespera.dangerHitRatio") || projected <= maxHealth * 0.35f;
        if (immediateDanger) {
            // Danger sets GUARD_UNTIL to now plus guardDuration and forces living armor on. An
            // evade additionally needs a living threat, projected at or below criticalRatio of
            // maxHealth, and no exhaustion.
            player.getPersistentData().m_128356_(VesperaState.GUARD_UNTIL, now + ApexConfig.i("vespera.guardDuration"));
            if (!profile.livingArmorActive) LivingArmor.forceOn(player, level, profile);
            if (threat != null && projected <= maxHealth * ApexConfig.f("vespera.criticalRatio") && !VesperaState.isExhausted(player)) {
                beginEvade(player, level, profile, threat, now);
            }
        }

        // Absorption applies only to sources outside the f_268490_ tag while the player is not
        // exhausted. Tagged sources only add strain, capped at bypassStrainCap, and exhausted
        // players take untagged hits in full.
        if (!source.m_269533_(DamageTypeTags.f_268490_) && !VesperaState.isExhausted(player)) {
            float strain = clampStrain(player.getPersistentData().m_128457_(VesperaState.GUARD_STRAIN));
            // Full-body reduction applies with living armor, localized reduction without it.
            float baseReduction = profile.livingArmorActive
                ? ApexConfig.f("vespera.fullBodyReduction")
                : ApexConfig.f("vespera.localizedReduction");
            // Reduction shrinks linearly with strain, losing the strainReductionShare fraction
            // when strain reaches exhaustStrain; minReduction is the floor. Example: base 0.6,
            // share 0.5 and strain at half of exhaustStrain give a scale of 0.75 and a reduction
            // of 0.45.
            float strainScale = 1f - ApexConfig.f("vespera.strainReductionShare") * (strain / ApexConfig.f("vespera.exhaustStrain"));
            float desiredReduction = Math.max(ApexConfig.f("vespera.minReduction"), baseReduction * strainScale);
            float desiredAbsorbed = incoming * desiredReduction;
            // desiredCost is the price of the full reduction, at least 1. Continuing the example,
            // a hit of 10 aims to absorb 4.5, and at 2 energy per absorbed point that costs
            // ceil(9) = 9.
            int desiredCost = Math.max(1, (int) Math.ceil(desiredAbsorbed * ApexConfig.f("vespera.energyPerAbsorbedDamage")));
            int available = Math.max(0, profile.stamina);
            // With no stamina the hit passes unreduced and exhaustion starts. The return also
            // skips strain, particles and the tracker call.
            if (available <= 0) {
                triggerExhaustion(player, level, profile, now);
                return;
            }
            // When stamina is short, the reduction is scaled by available/desiredCost. Continuing:
            // 3 available gives a scale of 1/3, reduction 0.15, absorbed 1.5 and cost ceil(3) = 3.
            // Stamina drops to 0, the player takes 8.5, and exhaustion follows below.
            float energyScale = Math.min(1f, (float) available / (float) desiredCost);
            float actualReduction = desiredReduction * energyScale;
            float absorbed = incoming * actualReduction;
            // The cost is clamped between 1 and available, so an absorbing hit always costs
            // something and never takes more stamina than there is.
            int actualCost = Math.max(1, Math.min(available, (int) Math.ceil(absorbed * ApexConfig.f("vespera.energyPerAbsorbedDamage"))));
            profile.stamina = Math.max(0, profile.stamina - actualCost);
            event.setAmount(Math.max(0f, incoming - absorbed));
            // Strain grows with what was actually absorbed. addStrain also stamps LAST_GUARD_HIT,
            // which delays fast recovery.
            addStrain(player, absorbed * ApexConfig.f("vespera.strainPerAbsorbedDamage"), now);
            shieldParticles(level, player, 8);
            SymbioteTracker.get(level).m_77762_();
            // GUARD_STRAIN is read again here because addStrain just changed it. Exhaustion
            // follows when strain has reached its cap or stamina has run out.
            if (player.getPersistentData().m_128457_(VesperaState.GUARD_STRAIN) >= ApexConfig.f("vespera.exhaustStrain") || profile.stamina <= 0) {
                triggerExhaustion(player, level, profile, now);
            }
        } else if (source.m_269533_(DamageTypeTags.f_268490_)) {
            addStrain(player, Math.min(ApexConfig.f("vespera.bypassStrainCap"), incoming), now);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onAllyDamage(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer victim)) return;
        if (VesperaState.isVespera(victim)) return;
        // Only hits on non-Vespera server players are intercepted, and only from a living attacker
        // that implements Enemy and is not a server player.
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker) || attacker instanceof ServerPlayer || !(attacker instanceof Enemy)) return;
        ServerLevel level = victim.m_284548_();
        // Among the other players that pass m_6084_ and isVespera, this picks the one with the
        // smallest m_20280_ to the victim, comparing m_20280_ against allyRange squared.
        ServerPlayer protector = level.m_6907_()
            .stream()
            .filter(p -> p != victim && p.m_6084_() && VesperaState.isVespera(p))
            .filter(p -> p.m_20280_(victim) <= ApexConfig.d("vespera.allyRange") * ApexConfig.d("vespera.allyRange"))
            .min(Comparator.comparingDouble(p -> p.m_20280_(victim)))
            .orElse(null);
        // Only that nearest candidate is considered. If it is exhausted, has no profile or holds
        // less than allyCost stamina, the hit goes through unchanged and no farther Vespera player
        // is tried.
        if (protector == null || VesperaState.isExhausted(protector)) return;
        SymbioteProfile profile = SymbioteTracker.get(level).peek(protector.m_20148_());
        if (profile == null || profile.stamina < ApexConfig.i("vespera.allyCost")) return;
        long now = level.m_46467_();
        // This literal key equals VesperaState.LAST_ALLY_PROTECT, so clearRuntimeFlags also resets
        // this cooldown. allyCost was checked above, so the subtraction below cannot take stamina
        // negative.
        long last = protector.getPersistentData().m_128454_("vespera_last_ally_protect");
        if (now - last < ApexConfig.i("vespera.allyCooldown")) return;
        protector.getPersistentData().m_128356_("vespera_last_ally_protect", now);
        profile.stamina -= ApexConfig.i("vespera.allyCost");
        // Example: an allyReduction of 0.4 turns a hit of 10 into 6. The protector pays allyCost
        // stamina and allyStrainGain strain, and the particles appear at the victim.
        event.setAmount(event.getAmount() * (1f - ApexConfig.f("vespera.allyReduction")));
        addStrain(protector, ApexConfig.f("vespera.allyStrainGain"), now);
        shieldParticles(level, victim, 6);
        VoiceLines.sendLiteral(protector, "Stay behind me. I've got you.", 0);
        SymbioteTracker.get(level).m_77762_();
    }

    private static void tickGuard(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        // While GUARD_UNTIL is in the future and the player is not exhausted, armor and mantle are
        // kept up every tick, with the mantle held for mantleGuardHoldTicks. On every 20th tick
        // guardMaintenanceCost stamina is charged; if trySpendStamina returns false, exhaustion
        // starts, which also closes the window.
        long guardUntil = player.getPersistentData().m_128454_(VesperaState.GUARD_UNTIL);
        if (guardUntil <= now || VesperaState.isExhausted(player)) return;
        if (!profile.livingArmorActive) LivingArmor.forceOn(player, level, profile);
        TendrilMantle.ensureUp(player, level, profile, ApexConfig.i("vespera.mantleGuardHoldTicks"));
        if (now % 20 == 0) {
            if (!profile.trySpendStamina(ApexConfig.i("vespera.guardMaintenanceCost"))) {
                triggerExhaustion(player, level, profile, now);
            } else {
                SymbioteTracker.get(level).m_77762_();
            }
        }
    }

    private static void beginEvade(ServerPlayer player, ServerLevel level, SymbioteProfile profile, LivingEntity threat, long now) {
        // EVADE_FROM stores the value of threat.m_20148_(), which tickEvade later resolves through
        // m_8791_ to follow the threat.
        player.getPersistentData().m_128356_(VesperaState.EVADE_UNTIL, now + ApexConfig.i("vespera.evadeDuration"));
        player.getPersistentData().m_128362_(VesperaState.EVADE_FROM, threat.m_20148_());
        if (!profile.livingArmorActive) LivingArmor.forceOn(player, level, profile);
        // Any running walk or deep seizure is aborted first, so the retreat walk started below is
        // the only one running.
        if (WalkSeizure.isActive(player.m_20148_())) WalkSeizure.abort(player, level, profile, "vespera_reposition");
        if (DeepSeizure.isActive(player.m_20148_())) DeepSeizure.abort(player, level, profile, "vespera_reposition");
        BlockPos retreat = retreatPoint(player, threat, ApexConfig.d("vespera.emergencyRetreatDistance"));
        if (retreat != null) WalkSeizure.start(player, level, profile, retreat, false);
        VoiceLines.sendLiteral(player, "Please, let me move you. Just for a moment.", 4);
    }

    private static void tickEvade(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        long until = player.getPersistentData().m_128454_(VesperaState.EVADE_UNTIL);
        // Once the window has lapsed, the m_128441_ check on EVADE_UNTIL gates the teardown. Both
        // evade keys go through m_128473_, and a running walk is aborted unless control is
        // granted, since tickGrantedControl starts its own walks.
        if (until <= now) {
            if (player.getPersistentData().m_128441_(VesperaState.EVADE_UNTIL)) {
                player.getPersistentData().m_128473_(VesperaState.EVADE_UNTIL);
                player.getPersistentData().m_128473_(VesperaState.EVADE_FROM);
                if (!ControlGrantState.isGranted(player) && WalkSeizure.isActive(player.m_20148_())) {
                    WalkSeizure.abort(player, level, profile, "vespera_host_safe");
                }
            }
            return;
        }
        if (!player.getPersistentData().m_128403_(VesperaState.EVADE_FROM)) return;
        Entity entity = level.m_8791_(player.getPersistentData().m_128342_(VesperaState.EVADE_FROM));
        // If the threat cannot be resolved or fails m_6084_, the window stays open but no new walk
        // starts.
        if (!(entity instanceof LivingEntity threat) || !threat.m_6084_()) return;
        // Every 20 ticks, once the previous walk has ended, a fresh retreat point is computed from
        // the threat's current position.
        if (now % 20 == 0 && !WalkSeizure.isActive(player.m_20148_())) {
            BlockPos retreat = retreatPoint(player, threat, ApexConfig.d("vespera.emergencyRetreatDistance"));
            if (retreat != null) WalkSeizure.start(player, level, profile, retreat, false);
        }
    }

    private static void tickGrantedControl(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        // Runs only with control granted and no exhaustion, yields to an open evade window, and
        // acts on 20-tick boundaries when no seizure is running. A hostile within 16 gives a
        // retreat of manualRetreatDistance; otherwise the walk heads for
        // WalkSeizure.findOpenSkySpot within manualRoamRange.
        if (!ControlGrantState.isGranted(player) || VesperaState.isExhausted(player)) return;
        if (player.getPersistentData().m_128454_(VesperaState.EVADE_UNTIL) > now) return;
        if (now % 20 != 0 || WalkSeizure.isActive(player.m_20148_()) || DeepSeizure.isActive(player.m_20148_())) return;
        LivingEntity threat = nearestHostile(player, level, 16.0);
        BlockPos destination = threat != null
            ? retreatPoint(player, threat, ApexConfig.d("vespera.manualRetreatDistance"))
            : WalkSeizure.findOpenSkySpot(player, level, ApexConfig.i("vespera.manualRoamRange"));
        if (destination != null) WalkSeizure.start(player, level, profile, destination, false);
    }

    private static LivingEntity nearestHostile(ServerPlayer player, ServerLevel level, double range) {
        // Searches the box from m_20191_() grown by m_82400_(range), keeping other entities that
        // pass m_6084_ and implement Enemy. Sorting by m_20280_ from the player puts the closest
        // first, and an empty list gives null.
        List<LivingEntity> threats = level.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(range),
            e -> e != player && e.m_6084_() && e instanceof Enemy);
        threats.sort(Comparator.comparingDouble(player::m_20280_));
        return threats.isEmpty() ? null : threats.get(0);
    }

    private static void tickStrainRecovery(ServerPlayer player, long now) {
        float strain = clampStrain(player.getPersistentData().m_128457_(VesperaState.GUARD_STRAIN));
        // Runs only while strain is above zero and on ticks that are multiples of
        // strainRecoveryCheck. The fast amount applies once fastRecoveryDelay ticks have passed
        // since LAST_GUARD_HIT, otherwise the slow one, and the result is floored at 0. Example:
        // strain 10 with a fast amount of 2 leaves 8.
        if (strain <= 0f || now % ApexConfig.interval("vespera.strainRecoveryCheck") != 0) return;
        long lastHit = player.getPersistentData().m_128454_(VesperaState.LAST_GUARD_HIT);
        float recovery = now - lastHit >= ApexConfig.i("vespera.fastRecoveryDelay")
            ? ApexConfig.f("vespera.fastRecoveryAmount")
            : ApexConfig.f("vespera.slowRecoveryAmount");
        player.getPersistentData().m_128350_(VesperaState.GUARD_STRAIN, Math.max(0f, strain - recovery));
    }

    private static void tickExhaustion(ServerPlayer player, SymbioteProfile profile, long now) {
        if (!VesperaState.isExhausted(player)) return;
        // The effect is reapplied every tick while exhausted. With living armor active,
        // GUARD_UNTIL is pinned to now on each guardMaintenanceInterval boundary, closing any
        // guard window that onIncomingDamage opened in the meantime.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, ApexConfig.i("vespera.exhaustWeaknessDuration"), 0, true, false, false));
        if (!profile.livingArmorActive || now % ApexConfig.interval("vespera.guardMaintenanceInterval") != 0) return;
        player.getPersistentData().m_128356_(VesperaState.GUARD_UNTIL, now);
    }

    private static void triggerExhaustion(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        long existing = player.getPersistentData().m_128454_(VesperaState.EXHAUSTED_UNTIL);
        // A running exhaustion window is neither extended nor announced again, so repeated
        // triggers inside it do nothing.
        if (existing > now) return;
        // Starting exhaustion ends the guard window and sets strain to its cap, so later recovery
        // starts from exhaustStrain. A running walk is aborted only when control is not granted.
        player.getPersistentData().m_128356_(VesperaState.EXHAUSTED_UNTIL, now + ApexConfig.i("vespera.exhaustDuration"));
        player.getPersistentData().m_128356_(VesperaState.GUARD_UNTIL, now);
        player.getPersistentData().m_128350_(VesperaState.GUARD_STRAIN, ApexConfig.f("vespera.exhaustStrain"));
        if (WalkSeizure.isActive(player.m_20148_()) && !ControlGrantState.isGranted(player)) {
            WalkSeizure.abort(player, level, profile, "vespera_exhausted");
        }
        VoiceLines.sendLiteral(player, "I need a moment... I can't hold everything at once.", 4);
    }

    private static void addStrain(ServerPlayer player, float amount, long now) {
        float old = clampStrain(player.getPersistentData().m_128457_(VesperaState.GUARD_STRAIN));
        // Negative amounts are ignored and the total is capped at exhaustStrain. Example: old 8,
        // cap 10 and amount 5 store 10.
        player.getPersistentData().m_128350_(VesperaState.GUARD_STRAIN, Math.min(ApexConfig.f("vespera.exhaustStrain"), old + Math.max(0f, amount)));
        // Every call stamps LAST_GUARD_HIT, even with a zero amount, which keeps
        // tickStrainRecovery on the slow rate for fastRecoveryDelay ticks.
        player.getPersistentData().m_128356_(VesperaState.LAST_GUARD_HIT, now);
    }

    private static float clampStrain(float value) {
        // Bounding strain to 0..exhaustStrain keeps the strain scale in onIncomingDamage between 1
        // minus strainReductionShare and 1, whatever value was stored.
        return Math.max(0f, Math.min(ApexConfig.f("vespera.exhaustStrain"), value));
    }

    private static BlockPos retreatPoint(ServerPlayer player, LivingEntity threat, double distance) {
        double dx = player.m_20185_() - threat.m_20185_();
        double dz = player.m_20189_() - threat.m_20189_();
        // The horizontal offset from the threat is rescaled to length distance and added to the
        // player's position; the middle coordinate is kept. Example: dx 3, dz -4 (len 5) and
        // distance 10 give scale 2 and an offset of (6, -8). A threat almost on top of the player
        // (len < 0.01) falls back to dx 1, dz 0.
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 0.01) { dx = 1; dz = 0; len = 1; }
        double scale = distance / len;
        return BlockPos.m_274561_(player.m_20185_() + dx * scale, player.m_20186_(), player.m_20189_() + dz * scale);
    }

    private static void shieldParticles(ServerLevel level, LivingEntity entity, int count) {
        // Particles are centred 0.55 of m_20206_ above the entity's m_20186_. Callers pass a count
        // of 8 for the player's own guard and 6 for an ally hit.
        level.m_8767_(ParticleTypes.f_123810_, entity.m_20185_(),
            entity.m_20186_() + entity.m_20206_() * 0.55, entity.m_20189_(), count, 0.45, 0.65, 0.45, 0.01);
    }

    private static void tickPersonality(ServerPlayer player, long now) {
        // The cooldown is checked first. LAST_CHATTER is written only when the roll also comes up
        // 0, so a failed roll is tried again on the next tick.
        if (now - player.getPersistentData().m_128454_(VesperaState.LAST_CHATTER) < ApexConfig.i("vespera.chatterCooldown")) return;
        // Math.max keeps the roll bound at least 1 when chatterRollDenominator is zero or
        // negative.
        if (player.m_217043_().m_188503_(Math.max(1, ApexConfig.i("vespera.chatterRollDenominator"))) != 0) return;
        player.getPersistentData().m_128356_(VesperaState.LAST_CHATTER, now);
        String[] lines = {
            "You don't have to be fearless. I'll cover you.",
            "Careful. I would rather bend than let you break.",
            "We're safe for now. That's enough for me.",
            "I can feel every impact. Don't worry\u2014I can still hold.",
            "Stay close to the others. I can protect more than just us."
        };
        VoiceLines.sendLiteral(player, lines[player.m_217043_().m_188503_(lines.length)], 0);
    }

    private static void markProfile(SymbioteProfile profile) {
        // Keeps registry membership exclusive: the profile goes into the Vespera set and out of
        // the seventeen other registries. onPlayerTick calls this every tick.
        VesperaProfileRegistry.mark(profile, true);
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
        NyctusProfileRegistry.mark(profile, false);
    }
}
