/*
 * Defines a Forge config spec that holds per-strain tuning and a large table of advanced gameplay
 * numbers, and works out which strain's settings apply to a player or profile. The static
 * initializer builds everything in one pass. section() defines the seven per-strain values and
 * wraps their handles in a StrainSettings record. defineAdvancedGameplay() registers each advanced
 * value under a dotted lookup path in one of three typed maps, and the spec is built last. Callers
 * read advanced values back by that path through i, interval, l, d and f. forPlayer,
 * adjustedAbilityRange and interactionMultiplier first copy each addon strain's marked state from
 * the player onto the tracked profile when one exists, then classify it through forProfile, whose
 * fixed check order decides which strain wins.
 */
package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteStrain;
import com.scout.symbiote.tracker.SymbioteTracker;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Per-strain tuning layered on top of the base Symbiote mod's own config.
 */
public final class ApexConfig {
    /**
     * Built once, at the end of the static initializer, after every section and advanced value has
     * been defined. This class only builds it; nothing here registers it.
     */
    public static final ForgeConfigSpec SPEC;
    /**
     * One StrainSettings per strain, each backed by a spec section of the same lowercase name,
     * except ROOK, whose section is "blight". Each is assigned exactly once in the static
     * initializer, so all are non-null once the class has loaded.
     */
    public static final StrainSettings GUARDIAN;
    public static final StrainSettings PREDATOR;
    public static final StrainSettings SHADOW;
    public static final StrainSettings SCULK;
    public static final StrainSettings ROYAL;
    public static final StrainSettings CYAN_APEX;
    public static final StrainSettings PLASMA;
    public static final StrainSettings KIKO;
    public static final StrainSettings VIRIDIAN;
    public static final StrainSettings MAEVE;
    public static final StrainSettings VEXREN;
    public static final StrainSettings TENACITY;
    public static final StrainSettings RAYQUAZA;
    public static final StrainSettings REAPER;
    public static final StrainSettings STRAWBERRY;
    public static final StrainSettings ROOK;
    public static final StrainSettings NEXUS;
    public static final StrainSettings JUGGERNAUT;
    public static final StrainSettings BIOHAZARD;
    public static final StrainSettings NOCTYRA;
    public static final StrainSettings VEYL;
    public static final StrainSettings NYCTUS;
    public static final StrainSettings VESPERA;

    /**
     * Maps only the five base-mod strains to their settings. forProfile reads it with
     * getOrDefault, so any other base strain value resolves to PREDATOR.
     */
    private static final Map<SymbioteStrain, StrainSettings> BASE = new EnumMap<>(SymbioteStrain.class);
    /**
     * Handles for advanced values, keyed by a dotted lookup path such as
     * "tenacity.maxAdaptStacks". Each def call puts its handle into exactly one of these three
     * maps, chosen by defI, defL or defD. A value must therefore be read with the accessor for
     * that map.
     */
    private static final Map<String, ForgeConfigSpec.IntValue> ADV_INT = new HashMap<>();
    private static final Map<String, ForgeConfigSpec.LongValue> ADV_LONG = new HashMap<>();
    private static final Map<String, ForgeConfigSpec.DoubleValue> ADV_DOUBLE = new HashMap<>();

    static {
        // A single builder collects every section. Each push must be matched by a pop before
        // build(), so that a later section is a sibling rather than a child of an earlier one.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        b.comment("Per-symbiote tuning layered on top of Symbiote 1.1.3's own config.",
                "An override of 0 means 'use the base mod's value'.",
                "Multipliers of 1.0 leave the base behavior unchanged.");
        // The arguments after the name are, in order: stamina override, then the damage, armor,
        // ability range, interaction frequency, hunger drain and tendril cooldown multipliers. A
        // row of 0 followed by six 1.0 values leaves every base value unchanged, as the spec's own
        // descriptions state.
        GUARDIAN = section(b, "guardian", 0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0);
        PREDATOR = section(b, "predator", 0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0);
        SHADOW = section(b, "shadow", 0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0);
        SCULK = section(b, "sculk", 0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0);
        ROYAL = section(b, "royal", 0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0);
        // CYAN_APEX defaults to a 300 stamina override, doubled damage and armor, and tripled
        // interaction frequency. Its range, hunger and tendril multipliers stay at 1.0.
        CYAN_APEX = section(b, "cyan_apex", 300, 2.0, 2.0, 1.0, 3.0, 1.0, 1.0);
        // PLASMA raises hunger drain to 2.25 and doubles its tendril cooldown multiplier. By the
        // tendrilCooldownMultiplier description, any value above 1.0 makes tendril actions slower.
        PLASMA = section(b, "plasma", 200, 1.0, 1.0, 1.0, 1.0, 2.25, 2.0);
        KIKO = section(b, "kiko", 0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0);
        VIRIDIAN = section(b, "viridian", 0, 1.0, 1.0, 1.0, 3.0, 1.0, 1.0);
        MAEVE = section(b, "maeve", 300, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0);
        VEXREN = section(b, "vexren", 0, 1.0, 1.0, 2.0, 1.75, 1.0, 1.0);
        TENACITY = section(b, "tenacity", 250, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0);
        RAYQUAZA = section(b, "rayquaza", 0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0);
        REAPER = section(b, "reaper", 0, 1.5, 1.0, 1.0, 2.0, 1.0, 1.0);
        STRAWBERRY = section(b, "strawberry", 0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0);
        // ROOK is stored in the "blight" section, the same name its advanced subgroup uses further
        // down, so config files show blight and never rook.
        ROOK = section(b, "blight", 0, 1.0, 1.0, 1.0, 2.0, 1.0, 1.0);
        NEXUS = section(b, "nexus", 0, 1.0, 1.0, 1.0, 3.0, 1.0, 1.0);
        JUGGERNAUT = section(b, "juggernaut", 0, 1.0, 1.0, 1.0, 2.0, 2.0, 1.0);
        BIOHAZARD = section(b, "biohazard", 0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0);
        NOCTYRA = section(b, "noctyra", 0, 1.0, 1.35, 1.35, 2.5, 1.0, 1.0);
        VEYL = section(b, "veyl", 400, 1.25, 1.4, 1.25, 1.35, 1.35, 1.0);
        NYCTUS = section(b, "nyctus", 0, 1.0, 1.0, 1.0, 1.5, 1.0, 1.0);
        // VESPERA is the only row with multipliers below 1.0: damage 0.65 and ability range 0.9.
        // It is also the only row where all six multipliers differ from 1.0.
        VESPERA = section(b, "vespera", 300, 0.65, 1.2, 0.9, 1.2, 1.2, 1.35);
        // Advanced values are defined after the strain sections and nested in their own "advanced"
        // group, so they cannot collide with strain section keys.
        defineAdvancedGameplay(b);
        // Only base-mod strains go into BASE. Addon strains are recognised by forProfile's
        // registry checks, which all run before this map is consulted.
        BASE.put(SymbioteStrain.GUARDIAN, GUARDIAN);
        BASE.put(SymbioteStrain.PREDATOR, PREDATOR);
        BASE.put(SymbioteStrain.SHADOW, SHADOW);
        BASE.put(SymbioteStrain.SCULK, SCULK);
        BASE.put(SymbioteStrain.ROYAL, ROYAL);
        // Built last so the spec contains every value defined above. Reading any handle's value
        // depends on this spec being the one the platform loads.
        SPEC = b.build();
    }

    /**
     * Opens one "advanced" group, then a subgroup per topic, each closed by its own pop. The final
     * pop closes "advanced" itself. The dotted path passed to each def call is the lookup key and
     * does not always mirror the file layout. For example, the *Extras, climbingReach and
     * mantleCombat subgroups register under other prefixes, so "mantle.attachedDamage" is the key
     * for an entry stored in the mantleCombat subgroup.
     */
    private static void defineAdvancedGameplay(ForgeConfigSpec.Builder b) {
        // Advanced gameplay values, registered by path and read back through i/l/d/f.
        b.push("advanced");
        // Every key in this subgroup uses the "faesaral." prefix. The later faesaralExtras
        // subgroup reuses that prefix for different keys, so the two subgroups share one lookup
        // namespace.
        b.push("faesaral");
        defI(b, "faesaral.autoTendrilCheck", "autoTendrilCheck", 8);
        defI(b, "faesaral.autoTendrilCooldown", "autoTendrilCooldown", 16);
        defD(b, "faesaral.autoTendrilChanceBody", "autoTendrilChanceBody", 0.90D);
        defD(b, "faesaral.autoTendrilChanceArmor", "autoTendrilChanceArmor", 0.98D);
        defD(b, "faesaral.autoTendrilRange", "autoTendrilRange", 10.0D);
        defD(b, "faesaral.autoTendrilBaseDamage", "autoTendrilBaseDamage", 8.0D);
        defI(b, "faesaral.controlCheck", "controlCheck", 40);
        defI(b, "faesaral.controlCooldownBody", "controlCooldownBody", 1800);
        defI(b, "faesaral.controlCooldownArmor", "controlCooldownArmor", 280);
        defD(b, "faesaral.controlChanceCombatBody", "controlChanceCombatBody", 0.01D);
        defD(b, "faesaral.controlChanceIdleBody", "controlChanceIdleBody", 0.0005D);
        defD(b, "faesaral.controlChanceCombatArmor", "controlChanceCombatArmor", 0.62D);
        defD(b, "faesaral.controlChanceIdleArmor", "controlChanceIdleArmor", 0.18D);
        defD(b, "faesaral.lootRange", "lootRange", 12.0D);
        defD(b, "faesaral.humanRepelRange", "humanRepelRange", 10.0D);
        defI(b, "faesaral.humanRepelCooldown", "humanRepelCooldown", 20);
        defI(b, "faesaral.dormantScanRadius", "dormantScanRadius", 6);
        defI(b, "faesaral.dormantKillDelay", "dormantKillDelay", 30);
        defI(b, "faesaral.armorSpeedRefreshTicks", "armorSpeedRefreshTicks", 45);
        defI(b, "faesaral.armorSpeedAmplifier", "armorSpeedAmplifier", 1);
        defI(b, "faesaral.milestoneEffectRefreshInterval", "milestoneEffectRefreshInterval", 100);
        defI(b, "faesaral.milestoneEffectDuration", "milestoneEffectDuration", 220);
        defI(b, "faesaral.milestoneResistanceAmplifier", "milestoneResistanceAmplifier", 1);
        defI(b, "faesaral.humanRepelScanInterval", "humanRepelScanInterval", 10);
        defI(b, "faesaral.groundSlamAttempts", "groundSlamAttempts", 4);
        defI(b, "faesaral.armorAutoTendrilHits", "armorAutoTendrilHits", 4);
        defI(b, "faesaral.bodyAutoTendrilHits", "bodyAutoTendrilHits", 3);
        defD(b, "faesaral.humanRepelHorizontalPush", "humanRepelHorizontalPush", 1.65D);
        defD(b, "faesaral.humanRepelVerticalPush", "humanRepelVerticalPush", 0.45D);
        defI(b, "faesaral.dormantScanInterval", "dormantScanInterval", 10);
        defD(b, "faesaral.dormantEngageDistance", "dormantEngageDistance", 3.2D);
        defI(b, "faesaral.dormantAttackStart", "dormantAttackStart", 8);
        defI(b, "faesaral.dormantAttackInterval", "dormantAttackInterval", 6);
        defD(b, "faesaral.controlThreatRange", "controlThreatRange", 18.0D);
        defI(b, "faesaral.controlRoamRange", "controlRoamRange", 14);
        // Each subgroup's pop returns the builder to the "advanced" level, so the next push opens
        // a sibling rather than a child.
        b.pop();
        b.push("biohazard");
        // Paired thresholds such as these two are independent entries, and the spec never checks
        // that one stays below the other. A config file can invert them, and readers receive
        // whatever was configured.
        defD(b, "biohazard.takeoverThreshold", "takeoverThreshold", 0.30D);
        defD(b, "biohazard.releaseThreshold", "releaseThreshold", 0.50D);
        defD(b, "biohazard.psychoRange", "psychoRange", 18.0D);
        defI(b, "biohazard.meleeGap", "meleeGap", 10);
        defI(b, "biohazard.tendrilGap", "tendrilGap", 16);
        defD(b, "biohazard.tendrilDamage", "tendrilDamage", 8.0D);
        defI(b, "biohazard.regenerationRefreshTicks", "regenerationRefreshTicks", 45);
        defI(b, "biohazard.regenerationAmplifier", "regenerationAmplifier", 0);
        b.pop();
        // Holds armCount, maxReachCap and timing values. The bond-tier reach table uses the same
        // "climbing." prefix but lives in the separate climbingReach subgroup.
        b.push("climbing");
        defI(b, "climbing.armCount", "armCount", 5);
        defD(b, "climbing.maxReachCap", "maxReachCap", 16.0D);
        defI(b, "climbing.searchRetryTicks", "searchRetryTicks", 2);
        defI(b, "climbing.armLifetime", "armLifetime", 1200);
        b.pop();
        // Generic control values. Faesaral has its own controlThreatRange and controlRoamRange
        // under its prefix, so both sets exist side by side with different defaults: a threat
        // range of 18.0 there against 20.0 here.
        b.push("control");
        defI(b, "control.reassertInterval", "reassertInterval", 10);
        defD(b, "control.threatRange", "threatRange", 20.0D);
        defI(b, "control.roamRange", "roamRange", 14);
        b.pop();
        // The largest subgroup. Four more "juggernaut." paths (naturalArmor, naturalToughness,
        // regenUpgradeHealthRatio and petHealAmount) live in juggernautExtras.
        b.push("juggernaut");
        defI(b, "juggernaut.heroScanInterval", "heroScanInterval", 10);
        defI(b, "juggernaut.autoTendrilCooldown", "autoTendrilCooldown", 20);
        defD(b, "juggernaut.heroRange", "heroRange", 16.0D);
        defD(b, "juggernaut.heroTendrilDamage", "heroTendrilDamage", 10.0D);
        defD(b, "juggernaut.rescueRange", "rescueRange", 20.0D);
        defI(b, "juggernaut.rescueDuration", "rescueDuration", 160);
        defI(b, "juggernaut.rescueCooldown", "rescueCooldown", 12);
        defI(b, "juggernaut.controlAttackGap", "controlAttackGap", 12);
        defD(b, "juggernaut.villagerScanRange", "villagerScanRange", 16.0D);
        defD(b, "juggernaut.villagerDangerRange", "villagerDangerRange", 6.0D);
        defI(b, "juggernaut.petScanInterval", "petScanInterval", 40);
        defI(b, "juggernaut.petCooldown", "petCooldown", 300);
        defD(b, "juggernaut.petRange", "petRange", 8.0D);
        defI(b, "juggernaut.sleepReminderCooldown", "sleepReminderCooldown", 900);
        defI(b, "juggernaut.chatterMin", "chatterMin", 700);
        defI(b, "juggernaut.chatterExtra", "chatterExtra", 700);
        defI(b, "juggernaut.soundStressGain", "soundStressGain", 14);
        defI(b, "juggernaut.soundMemory", "soundMemory", 240);
        // Rage at 80, extreme at 95 and rageRecoveryStress at 70 are separate ints in
        // 0..1,000,000. Nothing here keeps them in that order.
        defI(b, "juggernaut.rageStressThreshold", "rageStressThreshold", 80);
        defI(b, "juggernaut.extremeStressThreshold", "extremeStressThreshold", 95);
        defI(b, "juggernaut.rageDuration", "rageDuration", 300);
        defD(b, "juggernaut.rageRange", "rageRange", 18.0D);
        defD(b, "juggernaut.rageHostileDamage", "rageHostileDamage", 12.0D);
        defD(b, "juggernaut.ragePlayerDamage", "ragePlayerDamage", 8.0D);
        defD(b, "juggernaut.ragePassiveDamage", "ragePassiveDamage", 5.0D);
        defD(b, "juggernaut.predatorDamageMultiplier", "predatorDamageMultiplier", 1.50D);
        defD(b, "juggernaut.rivalRange", "rivalRange", 12.0D);
        defI(b, "juggernaut.rivalStressInterval", "rivalStressInterval", 100);
        defI(b, "juggernaut.babyKillBondLoss", "babyKillBondLoss", 20);
        defI(b, "juggernaut.babyKillTrustLoss", "babyKillTrustLoss", 25);
        defI(b, "juggernaut.mournDuration", "mournDuration", 600);
        defD(b, "juggernaut.mournRange", "mournRange", 24.0D);
        defI(b, "juggernaut.regenerationRefreshTicks", "regenerationRefreshTicks", 45);
        defI(b, "juggernaut.babyKillStressGain", "babyKillStressGain", 10);
        defD(b, "juggernaut.rescueThreatFallbackRange", "rescueThreatFallbackRange", 10.0D);
        defI(b, "juggernaut.blindnessTicks", "blindnessTicks", 30);
        defD(b, "juggernaut.controlMeleeRange", "controlMeleeRange", 4.0D);
        defI(b, "juggernaut.rageRecoveryStress", "rageRecoveryStress", 70);
        defD(b, "juggernaut.ragePredatorScanRange", "ragePredatorScanRange", 14.0D);
        defD(b, "juggernaut.ragePlayerScanRange", "ragePlayerScanRange", 10.0D);
        defD(b, "juggernaut.ragePassiveScanRange", "ragePassiveScanRange", 5.0D);
        defI(b, "juggernaut.rivalStressGain", "rivalStressGain", 1);
        defI(b, "juggernaut.rivalWarningStress", "rivalWarningStress", 45);
        defI(b, "juggernaut.rivalWarningCooldown", "rivalWarningCooldown", 400);
        // Stored as a double, so it is read with d(). The sibling minimum interval and amount
        // below are ints read with i().
        defD(b, "juggernaut.hungerExtraBaseInterval", "hungerExtraBaseInterval", 750.0D);
        defI(b, "juggernaut.hungerExtraMinInterval", "hungerExtraMinInterval", 100);
        defI(b, "juggernaut.hungerExtraAmount", "hungerExtraAmount", 1);
        defD(b, "juggernaut.rescueHorizontalPush", "rescueHorizontalPush", 1.45D);
        defD(b, "juggernaut.rescueVerticalPush", "rescueVerticalPush", 0.35D);
        b.pop();
        b.push("kiko");
        defI(b, "kiko.trackInterval", "trackInterval", 40);
        defI(b, "kiko.trackDuration", "trackDuration", 55);
        defI(b, "kiko.kikiTrackingDuration", "kikiTrackingDuration", 600);
        defD(b, "kiko.kikiTrackingRange", "kikiTrackingRange", 32.0D);
        defD(b, "kiko.kikoUnarmedDamage", "kikoUnarmedDamage", 10.0D);
        defI(b, "kiko.fireCheckInterval", "fireCheckInterval", 20);
        b.pop();
        b.push("maeve");
        defD(b, "maeve.resetHealth", "resetHealth", 10.0D);
        defI(b, "maeve.dangerCheck", "dangerCheck", 5);
        defD(b, "maeve.heatDamageMultiplier", "heatDamageMultiplier", 1.5D);
        defI(b, "maeve.heatHitStress", "heatHitStress", 5);
        defI(b, "maeve.heatDangerStress", "heatDangerStress", 8);
        defI(b, "maeve.normalDangerStress", "normalDangerStress", 3);
        defD(b, "maeve.threatRange", "threatRange", 18.0D);
        defD(b, "maeve.retreatDistance", "retreatDistance", 10.0D);
        defI(b, "maeve.escapeSearchRange", "escapeSearchRange", 14);
        b.pop();
        b.push("nexus");
        defI(b, "nexus.curiosityRollInterval", "curiosityRollInterval", 40);
        defI(b, "nexus.curiosityCooldown", "curiosityCooldown", 240);
        defI(b, "nexus.curiosityDuration", "curiosityDuration", 120);
        defD(b, "nexus.curiosityChance", "curiosityChance", 0.18D);
        defD(b, "nexus.curiosityRange", "curiosityRange", 14.0D);
        defD(b, "nexus.protectHealthThreshold", "protectHealthThreshold", 10.0D);
        defD(b, "nexus.protectReleaseHealth", "protectReleaseHealth", 12.0D);
        defD(b, "nexus.protectRange", "protectRange", 18.0D);
        defI(b, "nexus.protectDuration", "protectDuration", 200);
        defI(b, "nexus.protectAttackGap", "protectAttackGap", 12);
        defD(b, "nexus.sonicMultiplier", "sonicMultiplier", 1.75D);
        defD(b, "nexus.lavaMultiplier", "lavaMultiplier", 2.0D);
        defI(b, "nexus.netherStressInterval", "netherStressInterval", 100);
        defI(b, "nexus.lavaStressGain", "lavaStressGain", 8);
        defI(b, "nexus.soundStressGain", "soundStressGain", 8);
        defI(b, "nexus.netherWeaknessDuration", "netherWeaknessDuration", 60);
        defI(b, "nexus.netherWeaknessAmplifier", "netherWeaknessAmplifier", 0);
        defI(b, "nexus.netherStressGain", "netherStressGain", 1);
        defI(b, "nexus.curiosityTargetLimit", "curiosityTargetLimit", 4);
        defI(b, "nexus.roamSearchRange", "roamSearchRange", 10);
        b.pop();
        b.push("noctyra");
        defD(b, "noctyra.daySpeed", "daySpeed", 0.30D);
        defD(b, "noctyra.nightSpeed", "nightSpeed", 0.50D);
        defD(b, "noctyra.normalDamageMultiplier", "normalDamageMultiplier", 1.30D);
        defD(b, "noctyra.brightDamageMultiplier", "brightDamageMultiplier", 1.15D);
        defI(b, "noctyra.curiosityRollInterval", "curiosityRollInterval", 80);
        defI(b, "noctyra.curiosityCooldown", "curiosityCooldown", 320);
        defI(b, "noctyra.curiosityDuration", "curiosityDuration", 140);
        defD(b, "noctyra.curiosityChance", "curiosityChance", 0.60D);
        defD(b, "noctyra.curiosityRange", "curiosityRange", 18.0D);
        defD(b, "noctyra.observeDistance", "observeDistance", 3.5D);
        defD(b, "noctyra.dangerChance", "dangerChance", 0.75D);
        defI(b, "noctyra.dangerDuration", "dangerDuration", 200);
        defI(b, "noctyra.dangerRollCooldown", "dangerRollCooldown", 40);
        defD(b, "noctyra.dangerRange", "dangerRange", 20.0D);
        defD(b, "noctyra.fightTendrilRange", "fightTendrilRange", 14.0D);
        defI(b, "noctyra.fightTendrilGap", "fightTendrilGap", 16);
        defI(b, "noctyra.fightMeleeGap", "fightMeleeGap", 10);
        defD(b, "noctyra.fightTendrilDamage", "fightTendrilDamage", 9.0D);
        defD(b, "noctyra.sonicDamageMultiplier", "sonicDamageMultiplier", 1.75D);
        defI(b, "noctyra.sonicDisruption", "sonicDisruption", 100);
        defD(b, "noctyra.brightIncomingMultiplier", "brightIncomingMultiplier", 1.20D);
        defI(b, "noctyra.soundStressGain", "soundStressGain", 14);
        defD(b, "noctyra.heavyHitRatio", "heavyHitRatio", 0.12D);
        defD(b, "noctyra.heavyProjectedHealthRatio", "heavyProjectedHealthRatio", 0.45D);
        defD(b, "noctyra.fleeCriticalHealthRatio", "fleeCriticalHealthRatio", 0.25D);
        defD(b, "noctyra.fleeEnemyHealthRatio", "fleeEnemyHealthRatio", 1.60D);
        defD(b, "noctyra.fleeEnemyAttackDamage", "fleeEnemyAttackDamage", 12.0D);
        defD(b, "noctyra.swarmCheckRange", "swarmCheckRange", 10.0D);
        defI(b, "noctyra.swarmCount", "swarmCount", 4);
        defI(b, "noctyra.curiosityTargetLimit", "curiosityTargetLimit", 6);
        defD(b, "noctyra.fleeDistance", "fleeDistance", 16.0D);
        defI(b, "noctyra.lightStressInterval", "lightStressInterval", 100);
        defI(b, "noctyra.lightStressGain", "lightStressGain", 1);
        defI(b, "noctyra.overwhelmingLightLevel", "overwhelmingLightLevel", 14);
        b.pop();
        b.push("nyctus");
        defI(b, "nyctus.stressTakeover", "stressTakeover", 80);
        defI(b, "nyctus.apexStress", "apexStress", 90);
        defD(b, "nyctus.criticalHealthRatio", "criticalHealthRatio", 0.25D);
        defD(b, "nyctus.apexHealthRatio", "apexHealthRatio", 0.20D);
        defI(b, "nyctus.autoControlBase", "autoControlBase", 160);
        defI(b, "nyctus.controlCooldown", "controlCooldown", 60);
        defI(b, "nyctus.apexDuration", "apexDuration", 240);
        defI(b, "nyctus.apexCooldown", "apexCooldown", 900);
        defI(b, "nyctus.soundDisruption", "soundDisruption", 120);
        defD(b, "nyctus.threatRange", "threatRange", 22.0D);
        defD(b, "nyctus.tendrilRange", "tendrilRange", 15.0D);
        defD(b, "nyctus.tendrilDamage", "tendrilDamage", 10.0D);
        defI(b, "nyctus.tendrilGap", "tendrilGap", 14);
        defI(b, "nyctus.meleeGap", "meleeGap", 9);
        defD(b, "nyctus.soundDamageMultiplier", "soundDamageMultiplier", 2.0D);
        defI(b, "nyctus.soundStressGain", "soundStressGain", 18);
        defD(b, "nyctus.magmaLavaDamageMultiplier", "magmaLavaDamageMultiplier", 2.0D);
        defI(b, "nyctus.magmaLavaStressGain", "magmaLavaStressGain", 12);
        defI(b, "nyctus.baselineEffectRefreshTicks", "baselineEffectRefreshTicks", 45);
        defI(b, "nyctus.baselineStrengthAmplifier", "baselineStrengthAmplifier", 0);
        defI(b, "nyctus.baselineResistanceAmplifier", "baselineResistanceAmplifier", 0);
        defI(b, "nyctus.baselineSpeedAmplifier", "baselineSpeedAmplifier", 2);
        defI(b, "nyctus.apexEntryStressGain", "apexEntryStressGain", 8);
        defI(b, "nyctus.apexEffectRefreshTicks", "apexEffectRefreshTicks", 30);
        defI(b, "nyctus.apexRegenerationAmplifier", "apexRegenerationAmplifier", 2);
        defI(b, "nyctus.apexStressInterval", "apexStressInterval", 40);
        defI(b, "nyctus.apexStressGain", "apexStressGain", 2);
        defI(b, "nyctus.roamInterval", "roamInterval", 40);
        defI(b, "nyctus.roamRange", "roamRange", 14);
        defD(b, "nyctus.fleeHealthRatio", "fleeHealthRatio", 0.12D);
        defD(b, "nyctus.surroundedRange", "surroundedRange", 9.0D);
        defI(b, "nyctus.surroundedCount", "surroundedCount", 5);
        defD(b, "nyctus.retreatDistance", "retreatDistance", 16.0D);
        defI(b, "nyctus.chatterCooldown", "chatterCooldown", 1000);
        // Stored as an int that may be 0. Reading it through interval() rather than i() returns 1
        // for a configured 0.
        defI(b, "nyctus.chatterRollDenominator", "chatterRollDenominator", 5);
        b.pop();
        b.push("plasma");
        defD(b, "plasma.emergencyHealth", "emergencyHealth", 6.0D);
        defD(b, "plasma.emergencyResetHealth", "emergencyResetHealth", 10.0D);
        defI(b, "plasma.baseTendrilCooldown", "baseTendrilCooldown", 25);
        defD(b, "plasma.autoAttackChance", "autoAttackChance", 0.88D);
        defD(b, "plasma.autoAttackRange", "autoAttackRange", 16.0D);
        defD(b, "plasma.autoTendrilDamage", "autoTendrilDamage", 24.0D);
        defD(b, "plasma.unarmedDamage", "unarmedDamage", 24.0D);
        defI(b, "plasma.speedRefreshTicks", "speedRefreshTicks", 45);
        defI(b, "plasma.speedAmplifier", "speedAmplifier", 1);
        defI(b, "plasma.emergencyRegenTicks", "emergencyRegenTicks", 200);
        defI(b, "plasma.emergencyRegenAmplifier", "emergencyRegenAmplifier", 2);
        defI(b, "plasma.escapeSearchRange", "escapeSearchRange", 14);
        defD(b, "plasma.emergencyThreatRange", "emergencyThreatRange", 18.0D);
        defD(b, "plasma.retreatDistance", "retreatDistance", 12.0D);
        defD(b, "plasma.hungerExtraBaseInterval", "hungerExtraBaseInterval", 750.0D);
        defI(b, "plasma.hungerExtraMinInterval", "hungerExtraMinInterval", 100);
        defI(b, "plasma.hungerExtraAmount", "hungerExtraAmount", 1);
        b.pop();
        b.push("rayquaza");
        defD(b, "rayquaza.stalkScanRange", "stalkScanRange", 28.0D);
        defD(b, "rayquaza.stalkDistance", "stalkDistance", 6.0D);
        defI(b, "rayquaza.repathInterval", "repathInterval", 5);
        b.pop();
        b.push("reaper");
        defD(b, "reaper.nightUndeadDamageMultiplier", "nightUndeadDamageMultiplier", 1.10D);
        defD(b, "reaper.nonFireSoundReduction", "nonFireSoundReduction", 0.65D);
        defD(b, "reaper.fireSoundMultiplier", "fireSoundMultiplier", 2.0D);
        defD(b, "reaper.baseSpeedBonus", "baseSpeedBonus", 0.50D);
        defD(b, "reaper.nightUndeadSpeedBonus", "nightUndeadSpeedBonus", 0.10D);
        defI(b, "reaper.controlCheck", "controlCheck", 40);
        defI(b, "reaper.rareControlCooldown", "rareControlCooldown", 2400);
        defD(b, "reaper.rareControlChance", "rareControlChance", 0.005D);
        defD(b, "reaper.controlTargetRange", "controlTargetRange", 18.0D);
        defI(b, "reaper.killUrgeCheck", "killUrgeCheck", 20);
        defI(b, "reaper.killUrgeCooldown", "killUrgeCooldown", 40);
        defD(b, "reaper.killUrgeChance", "killUrgeChance", 0.60D);
        defD(b, "reaper.killUrgeRange", "killUrgeRange", 12.0D);
        defI(b, "reaper.weaknessStressGain", "weaknessStressGain", 8);
        defD(b, "reaper.emergencyReleaseHealthRatio", "emergencyReleaseHealthRatio", 0.20D);
        defD(b, "reaper.protectiveTakeoverHealthRatio", "protectiveTakeoverHealthRatio", 0.10D);
        defI(b, "reaper.escapeSearchRange", "escapeSearchRange", 14);
        defD(b, "reaper.killUrgeDamage", "killUrgeDamage", 6.0D);
        b.pop();
        b.push("blight");
        defD(b, "blight.normalResistanceMultiplier", "normalResistanceMultiplier", 0.75D);
        defD(b, "blight.fireSoundDamageMultiplier", "fireSoundDamageMultiplier", 1.5D);
        defD(b, "blight.bareHandDamageMultiplier", "bareHandDamageMultiplier", 1.25D);
        defI(b, "blight.poisonTicks", "poisonTicks", 100);
        defI(b, "blight.poisonAmplifier", "poisonAmplifier", 0);
        defI(b, "blight.assassinRollInterval", "assassinRollInterval", 40);
        defI(b, "blight.normalAssassinCooldown", "normalAssassinCooldown", 1800);
        defI(b, "blight.stressedAssassinCooldown", "stressedAssassinCooldown", 120);
        defD(b, "blight.normalAssassinChance", "normalAssassinChance", 0.015D);
        defD(b, "blight.stressedAssassinChance", "stressedAssassinChance", 0.65D);
        defD(b, "blight.assassinRange", "assassinRange", 18.0D);
        defI(b, "blight.assassinDuration", "assassinDuration", 400);
        defI(b, "blight.neglectCheckInterval", "neglectCheckInterval", 300);
        defI(b, "blight.neglectHungerThreshold", "neglectHungerThreshold", 40);
        defI(b, "blight.hardNeglectHungerThreshold", "hardNeglectHungerThreshold", 20);
        // One of exactly two long-valued entries, registered through defL. It must be read with
        // l(), because it is neither in ADV_INT nor in ADV_DOUBLE.
        defL(b, "blight.longUnfedTicks", "longUnfedTicks", 12_000L);
        defI(b, "blight.weaknessStressGain", "weaknessStressGain", 7);
        defI(b, "blight.stressedThreshold", "stressedThreshold", 50);
        defI(b, "blight.stressedAttackGap", "stressedAttackGap", 10);
        defI(b, "blight.normalAttackGap", "normalAttackGap", 18);
        defD(b, "blight.meleeAttackRange", "meleeAttackRange", 3.5D);
        defI(b, "blight.stressKillThreshold", "stressKillThreshold", 100);
        defI(b, "blight.postKillStress", "postKillStress", 60);
        defI(b, "blight.neglectStressMinor", "neglectStressMinor", 1);
        defI(b, "blight.neglectStressMedium", "neglectStressMedium", 2);
        defI(b, "blight.neglectStressSevere", "neglectStressSevere", 3);
        b.pop();
        b.push("strawberry");
        defI(b, "strawberry.berryLineCooldown", "berryLineCooldown", 200);
        defD(b, "strawberry.lavaDamageMultiplier", "lavaDamageMultiplier", 2.0D);
        defI(b, "strawberry.lavaStressGain", "lavaStressGain", 6);
        b.pop();
        b.push("tenacity");
        defI(b, "tenacity.huntScanInterval", "huntScanInterval", 10);
        defD(b, "tenacity.hostileScanRange", "hostileScanRange", 24.0D);
        defD(b, "tenacity.rivalScanRange", "rivalScanRange", 20.0D);
        defD(b, "tenacity.lockedChaseRange", "lockedChaseRange", 64.0D);
        defI(b, "tenacity.missingTargetMemory", "missingTargetMemory", 1_200);
        defI(b, "tenacity.autoTendrilCooldown", "autoTendrilCooldown", 20);
        defD(b, "tenacity.autoTendrilRange", "autoTendrilRange", 20.0D);
        defD(b, "tenacity.autoTendrilBaseDamage", "autoTendrilBaseDamage", 8.0D);
        // With the defaults, five stacks times the per-stack values below gives 5 × 0.060 = 0.30
        // for damage, 5 × 0.035 = 0.175 for speed and 5 × 0.050 = 0.25 for attack speed.
        defI(b, "tenacity.maxAdaptStacks", "maxAdaptStacks", 5);
        defI(b, "tenacity.normalAdaptInterval", "normalAdaptInterval", 50);
        defI(b, "tenacity.symbioteAdaptInterval", "symbioteAdaptInterval", 35);
        defD(b, "tenacity.adaptDamagePerStack", "adaptDamagePerStack", 0.060D);
        defD(b, "tenacity.adaptSpeedPerStack", "adaptSpeedPerStack", 0.035D);
        defD(b, "tenacity.adaptAttackSpeedPerStack", "adaptAttackSpeedPerStack", 0.050D);
        defI(b, "tenacity.controlCheckInterval", "controlCheckInterval", 40);
        defI(b, "tenacity.controlCooldown", "controlCooldown", 140);
        defD(b, "tenacity.faesaralControlBonus", "faesaralControlBonus", 0.10D);
        defD(b, "tenacity.criticalHealthFraction", "criticalHealthFraction", 0.25D);
        defD(b, "tenacity.criticalReleaseFraction", "criticalReleaseFraction", 0.50D);
        defI(b, "tenacity.criticalEffectDuration", "criticalEffectDuration", 60);
        defD(b, "tenacity.symbioteDamageMultiplier", "symbioteDamageMultiplier", 1.25D);
        defD(b, "tenacity.faesaralDamageMultiplier", "faesaralDamageMultiplier", 1.50D);
        defD(b, "tenacity.fireDamageMultiplier", "fireDamageMultiplier", 2.50D);
        defD(b, "tenacity.sonicDamageMultiplier", "sonicDamageMultiplier", 1.75D);
        defD(b, "tenacity.lightningDamageMultiplier", "lightningDamageMultiplier", 3.00D);
        defI(b, "tenacity.sonicDisruptTicks", "sonicDisruptTicks", 120);
        defI(b, "tenacity.lightningDisruptTicks", "lightningDisruptTicks", 160);
        defI(b, "tenacity.waterSenseLossTicks", "waterSenseLossTicks", 120);
        defI(b, "tenacity.waterExhaustionTicks", "waterExhaustionTicks", 240);
        defI(b, "tenacity.waterDamageTicks", "waterDamageTicks", 320);
        defI(b, "tenacity.baselineRefreshInterval", "baselineRefreshInterval", 20);
        defI(b, "tenacity.baselineEffectRefreshTicks", "baselineEffectRefreshTicks", 45);
        defI(b, "tenacity.nightVisionDuration", "nightVisionDuration", 240);
        defI(b, "tenacity.preyGlowDuration", "preyGlowDuration", 30);
        defI(b, "tenacity.fireStressGain", "fireStressGain", 10);
        defI(b, "tenacity.sonicStressGain", "sonicStressGain", 16);
        defI(b, "tenacity.lightningStressGain", "lightningStressGain", 25);
        defI(b, "tenacity.hostDominanceBond", "hostDominanceBond", 500);
        // Four bond thresholds, 100 to 400, are followed by five control chances, tier 0 to tier
        // 4, which fall from 0.80 to 0.08. There is one more chance entry than there are
        // thresholds.
        defI(b, "tenacity.controlBondTier1", "controlBondTier1", 100);
        defI(b, "tenacity.controlBondTier2", "controlBondTier2", 200);
        defI(b, "tenacity.controlBondTier3", "controlBondTier3", 300);
        defI(b, "tenacity.controlBondTier4", "controlBondTier4", 400);
        defD(b, "tenacity.controlChanceTier0", "controlChanceTier0", 0.80D);
        defD(b, "tenacity.controlChanceTier1", "controlChanceTier1", 0.60D);
        defD(b, "tenacity.controlChanceTier2", "controlChanceTier2", 0.40D);
        defD(b, "tenacity.controlChanceTier3", "controlChanceTier3", 0.20D);
        defD(b, "tenacity.controlChanceTier4", "controlChanceTier4", 0.08D);
        defI(b, "tenacity.escapeSearchRange", "escapeSearchRange", 18);
        defD(b, "tenacity.retreatDistance", "retreatDistance", 16.0D);
        defI(b, "tenacity.waterEffectRefreshTicks", "waterEffectRefreshTicks", 30);
        defI(b, "tenacity.waterStressInterval", "waterStressInterval", 20);
        defI(b, "tenacity.waterStressGain", "waterStressGain", 3);
        defD(b, "tenacity.waterDamage", "waterDamage", 2.0D);
        b.pop();
        b.push("vespera");
        defD(b, "vespera.localizedReduction", "localizedReduction", 0.60D);
        defD(b, "vespera.fullBodyReduction", "fullBodyReduction", 0.45D);
        defD(b, "vespera.minReduction", "minReduction", 0.12D);
        defD(b, "vespera.strainReductionShare", "strainReductionShare", 0.70D);
        defD(b, "vespera.strainPerAbsorbedDamage", "strainPerAbsorbedDamage", 3.0D);
        defD(b, "vespera.exhaustStrain", "exhaustStrain", 100.0D);
        defI(b, "vespera.exhaustDuration", "exhaustDuration", 200);
        defI(b, "vespera.guardDuration", "guardDuration", 120);
        defI(b, "vespera.evadeDuration", "evadeDuration", 60);
        defI(b, "vespera.guardMaintenanceCost", "guardMaintenanceCost", 2);
        defD(b, "vespera.energyPerAbsorbedDamage", "energyPerAbsorbedDamage", 4.0D);
        defD(b, "vespera.criticalRatio", "criticalRatio", 0.25D);
        defD(b, "vespera.dangerHitRatio", "dangerHitRatio", 0.18D);
        defD(b, "vespera.allyRange", "allyRange", 10.0D);
        defD(b, "vespera.allyReduction", "allyReduction", 0.25D);
        defI(b, "vespera.allyCost", "allyCost", 12);
        defI(b, "vespera.allyCooldown", "allyCooldown", 20);
        defD(b, "vespera.bypassStrainCap", "bypassStrainCap", 12.0D);
        defD(b, "vespera.allyStrainGain", "allyStrainGain", 8.0D);
        defI(b, "vespera.mantleGuardHoldTicks", "mantleGuardHoldTicks", 24);
        defD(b, "vespera.emergencyRetreatDistance", "emergencyRetreatDistance", 10.0D);
        defD(b, "vespera.manualRetreatDistance", "manualRetreatDistance", 8.0D);
        defI(b, "vespera.manualRoamRange", "manualRoamRange", 8);
        defI(b, "vespera.strainRecoveryCheck", "strainRecoveryCheck", 20);
        defI(b, "vespera.fastRecoveryDelay", "fastRecoveryDelay", 40);
        defD(b, "vespera.fastRecoveryAmount", "fastRecoveryAmount", 7.0D);
        defD(b, "vespera.slowRecoveryAmount", "slowRecoveryAmount", 1.0D);
        defI(b, "vespera.exhaustWeaknessDuration", "exhaustWeaknessDuration", 30);
        defI(b, "vespera.guardMaintenanceInterval", "guardMaintenanceInterval", 40);
        defI(b, "vespera.chatterCooldown", "chatterCooldown", 1100);
        defI(b, "vespera.chatterRollDenominator", "chatterRollDenominator", 6);
        b.pop();
        b.push("vexren");
        defD(b, "vexren.baseUnarmedDamage", "baseUnarmedDamage", 10.0D);
        defD(b, "vexren.predatorModeDamageMult", "predatorModeDamageMult", 1.25D);
        defD(b, "vexren.exhaustedDamageMult", "exhaustedDamageMult", 0.7D);
        defD(b, "vexren.predatorModeHealth", "predatorModeHealth", 6.0D);
        defI(b, "vexren.predatorModeTicks", "predatorModeTicks", 400);
        defI(b, "vexren.predatorModeAttackInterval", "predatorModeAttackInterval", 10);
        defD(b, "vexren.predatorModeRange", "predatorModeRange", 24.0D);
        defD(b, "vexren.predatorModeTendrilDamage", "predatorModeTendrilDamage", 12.5D);
        defI(b, "vexren.controlCheck", "controlCheck", 40);
        defI(b, "vexren.controlCooldown", "controlCooldown", 440);
        defD(b, "vexren.controlChanceStressed", "controlChanceStressed", 0.38D);
        defD(b, "vexren.controlChanceExtremeStress", "controlChanceExtremeStress", 0.68D);
        defD(b, "vexren.controlChanceDesperate", "controlChanceDesperate", 0.52D);
        defI(b, "vexren.aggressionCheck", "aggressionCheck", 30);
        defI(b, "vexren.aggressionCooldown", "aggressionCooldown", 50);
        defD(b, "vexren.impulsiveAttackChance", "impulsiveAttackChance", 0.28D);
        defD(b, "vexren.impulsiveAttackRange", "impulsiveAttackRange", 16.0D);
        defD(b, "vexren.heatWeakenedOutgoingMultiplier", "heatWeakenedOutgoingMultiplier", 0.75D);
        defD(b, "vexren.sonicDamageMultiplier", "sonicDamageMultiplier", 1.75D);
        defI(b, "vexren.sonicWeaknessTicks", "sonicWeaknessTicks", 120);
        defI(b, "vexren.sonicSlownessTicks", "sonicSlownessTicks", 80);
        defI(b, "vexren.sonicStressGain", "sonicStressGain", 12);
        defD(b, "vexren.fireDamageMultiplier", "fireDamageMultiplier", 1.5D);
        defI(b, "vexren.fireStressGain", "fireStressGain", 7);
        defD(b, "vexren.heavyHitThreshold", "heavyHitThreshold", 8.0D);
        defD(b, "vexren.heavyProjectedHealth", "heavyProjectedHealth", 10.0D);
        defI(b, "vexren.heavyStressGain", "heavyStressGain", 8);
        defI(b, "vexren.emergencyRegenTicks", "emergencyRegenTicks", 220);
        defI(b, "vexren.emergencyRegenAmplifier", "emergencyRegenAmplifier", 3);
        defI(b, "vexren.escapeSearchRange", "escapeSearchRange", 14);
        defD(b, "vexren.emotionalThreatRange", "emotionalThreatRange", 18.0D);
        defD(b, "vexren.desperateFlatHealth", "desperateFlatHealth", 8.0D);
        defD(b, "vexren.desperateHealthRatio", "desperateHealthRatio", 0.40D);
        defI(b, "vexren.stressedThreshold", "stressedThreshold", 65);
        defI(b, "vexren.extremeStressThreshold", "extremeStressThreshold", 85);
        b.pop();
        b.push("veyl");
        defI(b, "veyl.initialRejectionPercent", "initialRejectionPercent", 35);
        defI(b, "veyl.demandDuration", "demandDuration", 160);
        defI(b, "veyl.demandInterval", "demandInterval", 1200);
        defI(b, "veyl.rejectionDuration", "rejectionDuration", 240);
        defI(b, "veyl.autoControlDuration", "autoControlDuration", 200);
        defI(b, "veyl.controlRollCooldown", "controlRollCooldown", 60);
        defD(b, "veyl.threatRange", "threatRange", 22.0D);
        defD(b, "veyl.tendrilRange", "tendrilRange", 15.0D);
        defD(b, "veyl.tendrilDamage", "tendrilDamage", 10.0D);
        defI(b, "veyl.tendrilGap", "tendrilGap", 16);
        defI(b, "veyl.meleeGap", "meleeGap", 10);
        defD(b, "veyl.crownflareRange", "crownflareRange", 26.0D);
        defD(b, "veyl.crownflareDamage", "crownflareDamage", 12.0D);
        defI(b, "veyl.crownflareCost", "crownflareCost", 30);
        defI(b, "veyl.crownflareCooldown", "crownflareCooldown", 80);
        defI(b, "veyl.authorityCost", "authorityCost", 20);
        defI(b, "veyl.authorityCooldown", "authorityCooldown", 100);
        defD(b, "veyl.authorityRange", "authorityRange", 14.0D);
        defI(b, "veyl.throneDuration", "throneDuration", 240);
        defI(b, "veyl.throneCooldown", "throneCooldown", 900);
        defI(b, "veyl.throneStartCost", "throneStartCost", 80);
        defI(b, "veyl.fragmentCost", "fragmentCost", 100);
        defI(b, "veyl.fragmentCooldown", "fragmentCooldown", 12_000);
        defD(b, "veyl.extremeHeatMultiplier", "extremeHeatMultiplier", 1.85D);
        defD(b, "veyl.highFrequencyMultiplier", "highFrequencyMultiplier", 2.0D);
        defI(b, "veyl.passiveRegenTicks", "passiveRegenTicks", 100);
        defI(b, "veyl.heatStressGain", "heatStressGain", 12);
        defI(b, "veyl.frequencyStressGain", "frequencyStressGain", 20);
        defI(b, "veyl.frequencyDisruptionTicks", "frequencyDisruptionTicks", 100);
        defD(b, "veyl.fragmentSurvivalHealth", "fragmentSurvivalHealth", 1.0D);
        defI(b, "veyl.fragmentRegenTicks", "fragmentRegenTicks", 240);
        defI(b, "veyl.fragmentRegenAmplifier", "fragmentRegenAmplifier", 3);
        defI(b, "veyl.fragmentResistanceTicks", "fragmentResistanceTicks", 160);
        defI(b, "veyl.fragmentResistanceAmplifier", "fragmentResistanceAmplifier", 2);
        defD(b, "veyl.dangerHitRatio", "dangerHitRatio", 0.12D);
        defD(b, "veyl.dangerProjectedHealthRatio", "dangerProjectedHealthRatio", 0.45D);
        defI(b, "veyl.hostStrengthRespectBond", "hostStrengthRespectBond", 300);
        defI(b, "veyl.initialRejectionBondLimit", "initialRejectionBondLimit", 100);
        defI(b, "veyl.rejectionDisabledBond", "rejectionDisabledBond", 400);
        defD(b, "veyl.demandThreatRange", "demandThreatRange", 18.0D);
        defI(b, "veyl.demandStressThreshold", "demandStressThreshold", 55);
        defI(b, "veyl.complianceStressRelief", "complianceStressRelief", 15);
        defD(b, "veyl.rejectionSelfDamage", "rejectionSelfDamage", 2.0D);
        defI(b, "veyl.rejectionWeaknessTicks", "rejectionWeaknessTicks", 30);
        defI(b, "veyl.abyssalEffectRefreshTicks", "abyssalEffectRefreshTicks", 35);
        defI(b, "veyl.abyssalRoamRange", "abyssalRoamRange", 12);
        defD(b, "veyl.meleeDamage", "meleeDamage", 9.0D);
        defI(b, "veyl.authorityScoreMargin", "authorityScoreMargin", 40);
        defI(b, "veyl.authoritySuppressTicks", "authoritySuppressTicks", 80);
        defD(b, "veyl.authorityFeedbackDamage", "authorityFeedbackDamage", 4.0D);
        defI(b, "veyl.authorityFeedbackStress", "authorityFeedbackStress", 12);
        defI(b, "veyl.authorityFeedbackConfusionTicks", "authorityFeedbackConfusionTicks", 60);
        defI(b, "veyl.throneMinBond", "throneMinBond", 200);
        defD(b, "veyl.throneHealthRatio", "throneHealthRatio", 0.25D);
        defI(b, "veyl.throneEffectRefreshTicks", "throneEffectRefreshTicks", 30);
        // Five bond thresholds (100 to 500) sit beside five control chances and four rejection
        // chances. The tier counts in this subgroup do not line up one to one.
        defI(b, "veyl.controlBondTier1", "controlBondTier1", 100);
        defI(b, "veyl.controlBondTier2", "controlBondTier2", 200);
        defI(b, "veyl.controlBondTier3", "controlBondTier3", 300);
        defI(b, "veyl.controlBondTier4", "controlBondTier4", 400);
        defI(b, "veyl.controlBondTier5", "controlBondTier5", 500);
        defD(b, "veyl.controlChanceTier0", "controlChanceTier0", 0.70D);
        defD(b, "veyl.controlChanceTier1", "controlChanceTier1", 0.55D);
        defD(b, "veyl.controlChanceTier2", "controlChanceTier2", 0.40D);
        defD(b, "veyl.controlChanceTier3", "controlChanceTier3", 0.20D);
        defD(b, "veyl.controlChanceTier4", "controlChanceTier4", 0.05D);
        defD(b, "veyl.rejectionChanceTier0", "rejectionChanceTier0", 0.55D);
        defD(b, "veyl.rejectionChanceTier1", "rejectionChanceTier1", 0.38D);
        defD(b, "veyl.rejectionChanceTier2", "rejectionChanceTier2", 0.22D);
        defD(b, "veyl.rejectionChanceTier3", "rejectionChanceTier3", 0.08D);
        defI(b, "veyl.chatterCooldown", "chatterCooldown", 1100);
        defI(b, "veyl.chatterRollDenominator", "chatterRollDenominator", 4);
        b.pop();
        b.push("viridian");
        defD(b, "viridian.emergencyArmorHealth", "emergencyArmorHealth", 6.0D);
        defI(b, "viridian.autoTendrilCheck", "autoTendrilCheck", 10);
        defI(b, "viridian.autoTendrilCooldown", "autoTendrilCooldown", 24);
        defD(b, "viridian.autoCombatChance", "autoCombatChance", 0.50D);
        defD(b, "viridian.autoTendrilRange", "autoTendrilRange", 14.0D);
        defD(b, "viridian.autoTendrilDamage", "autoTendrilDamage", 10.0D);
        defI(b, "viridian.poisonTicks", "poisonTicks", 120);
        defI(b, "viridian.poisonAmplifier", "poisonAmplifier", 1);
        defD(b, "viridian.unarmedDamage", "unarmedDamage", 10.0D);
        b.pop();
        // Core values use the same path lookup. The spec accepts core.inventorySlots anywhere in
        // 0..1,000,000, but inventorySlots() narrows what callers get to 9..108.
        b.push("core");
        // The 0.90 default matches the 90% cap that the armorMultiplier description promises.
        defD(b, "core.livingArmorReductionCap", "livingArmorReductionCap", 0.90D);
        defI(b, "core.commandPermissionLevel", "commandPermissionLevel", 2);
        defI(b, "core.inventorySlots", "inventorySlots", 54);
        b.pop();
        // The extras subgroups are separate file sections, yet their paths reuse the strain
        // prefix. So d("faesaral.extraHealth") reads the entry stored as
        // advanced.faesaralExtras.extraHealth.
        b.push("faesaralExtras");
        defD(b, "faesaral.extraHealth", "extraHealth", 20.0D);
        defI(b, "faesaral.apexMilestoneBond", "apexMilestoneBond", 500);
        defD(b, "faesaral.apexMilestoneNaturalArmor", "apexMilestoneNaturalArmor", 20.0D);
        defD(b, "faesaral.apexMilestoneFistDamage", "apexMilestoneFistDamage", 10.0D);
        defD(b, "faesaral.abilityBaseRange", "abilityBaseRange", 25.0D);
        defD(b, "faesaral.groundSlamRange", "groundSlamRange", 10.0D);
        // Long-valued, so it must be read with l("faesaral.groundSlamCooldown"). i() or d() would
        // find no entry for this path.
        defL(b, "faesaral.groundSlamCooldown", "groundSlamCooldown", 60L);
        defD(b, "faesaral.tendrilYankRangeMultiplier", "tendrilYankRangeMultiplier", 4.0D);
        defD(b, "faesaral.tendrilYankLaunchMultiplier", "tendrilYankLaunchMultiplier", 4.0D);
        b.pop();
        b.push("biohazardExtras");
        defD(b, "biohazard.extraHealth", "extraHealth", 20.0D);
        // A negative default is accepted only because defD allows -1,000,000..1,000,000. defI and
        // defL both floor at 0.
        defD(b, "biohazard.speedPenalty", "speedPenalty", -0.20D);
        defD(b, "biohazard.poisonedDamageMultiplier", "poisonedDamageMultiplier", 2.0D);
        b.pop();
        b.push("juggernautExtras");
        defD(b, "juggernaut.naturalArmor", "naturalArmor", 24.0D);
        defD(b, "juggernaut.naturalToughness", "naturalToughness", 8.0D);
        defD(b, "juggernaut.regenUpgradeHealthRatio", "regenUpgradeHealthRatio", 0.50D);
        defD(b, "juggernaut.petHealAmount", "petHealAmount", 1.0D);
        b.pop();
        b.push("climbingReach");
        // Five bond thresholds pair with six reach values, tier 0 to tier 5. The tier 5 default of
        // 16.0 equals the climbing.maxReachCap default.
        defI(b, "climbing.bondTier1", "bondTier1", 100);
        defI(b, "climbing.bondTier2", "bondTier2", 200);
        defI(b, "climbing.bondTier3", "bondTier3", 300);
        defI(b, "climbing.bondTier4", "bondTier4", 400);
        defI(b, "climbing.bondTier5", "bondTier5", 500);
        defD(b, "climbing.reachTier0", "reachTier0", 6.0D);
        defD(b, "climbing.reachTier1", "reachTier1", 8.0D);
        defD(b, "climbing.reachTier2", "reachTier2", 10.0D);
        defD(b, "climbing.reachTier3", "reachTier3", 12.0D);
        defD(b, "climbing.reachTier4", "reachTier4", 14.0D);
        defD(b, "climbing.reachTier5", "reachTier5", 16.0D);
        b.pop();
        b.push("mantleCombat");
        defD(b, "mantle.attachedDamage", "attachedDamage", 3.20D);
        defD(b, "mantle.integratedDamage", "integratedDamage", 1.75D);
        defD(b, "mantle.cooperativeDamage", "cooperativeDamage", 1.00D);
        defD(b, "mantle.dominantDamage", "dominantDamage", 0.50D);
        defD(b, "mantle.strainIntensityDamage", "strainIntensityDamage", 2.00D);
        defI(b, "mantle.fallbackWhipLifetime", "fallbackWhipLifetime", 14);
        defD(b, "mantle.refreshSearchRange", "refreshSearchRange", 32.0D);
        defI(b, "mantle.commandRedeployHoldTicks", "commandRedeployHoldTicks", 200);
        b.pop();
        b.push("dormantGeneration");
        // Generation weights are ints floored at 0 by defI's range. The defaults put the faesaral
        // weight at 5 and the veyl weight at 1, against 100 for the other two.
        defI(b, "dormantGeneration.baseStrainWeight", "baseStrainWeight", 100);
        defI(b, "dormantGeneration.commonAddonWeight", "commonAddonWeight", 100);
        defI(b, "dormantGeneration.faesaralWeight", "faesaralWeight", 5);
        defI(b, "dormantGeneration.veylWeight", "veylWeight", 1);
        b.pop();
        // Closes the "advanced" group opened at the start of this method, so the pushes and pops
        // in this method stay equal in number before build() runs.
        b.pop();
    }

    /**
     * Registers an int in ADV_INT under path, while the spec entry is named by key inside the
     * current group. The range 0..1,000,000 means no int value can be negative. A second put with
     * the same path would replace the earlier map handle.
     */
    private static void defI(ForgeConfigSpec.Builder b, String path, String key, int def) {
        ADV_INT.put(path, b.comment("Symbiote Expansion gameplay value. Default preserves current behavior.")
                .defineInRange(key, def, 0, 1_000_000));
    }

    /**
     * Long counterpart of defI, with range 0..1,000,000,000, stored in ADV_LONG.
     */
    private static void defL(ForgeConfigSpec.Builder b, String path, String key, long def) {
        ADV_LONG.put(path, b.comment("Symbiote Expansion gameplay value in ticks/units.")
                .defineInRange(key, def, 0L, 1_000_000_000L));
    }

    /**
     * Double counterpart, with range -1,000,000..1,000,000, stored in ADV_DOUBLE. It is the only
     * advanced type that accepts negative values.
     */
    private static void defD(ForgeConfigSpec.Builder b, String path, String key, double def) {
        ADV_DOUBLE.put(path, b.comment("Symbiote Expansion gameplay value. Chances/ratios use decimal form where applicable.")
                .defineInRange(key, def, -1_000_000.0D, 1_000_000.0D));
    }

    /**
     * Returns the current value for a path registered with defI. An unknown path, or one stored in
     * another map, makes ADV_INT.get return null, and the chained get() then throws
     * NullPointerException.
     */
    public static int i(String path) { return ADV_INT.get(path).get(); }
    /**
     * Raises the value to at least 1, so a configured 0 comes back as 1 while 40 stays 40. Callers
     * can use the result as a period or divisor without handling zero.
     */
    public static int interval(String path) { return Math.max(1, i(path)); }
    /**
     * Same lookup against ADV_LONG, valid only for paths registered by defL.
     */
    public static long l(String path) { return ADV_LONG.get(path).get(); }
    /**
     * Reads ADV_DOUBLE, valid only for paths registered by defD.
     */
    public static double d(String path) { return ADV_DOUBLE.get(path).get(); }
    /**
     * Reads the same entry as d() and narrows it to float, so one path works with either accessor.
     * Values such as 0.0005 are not exact in either form.
     */
    public static float f(String path) { return ADV_DOUBLE.get(path).get().floatValue(); }
    /**
     * Configured hub inventory size, clamped to 9..108 slots.
     */
    public static int inventorySlots() {
        // The inner min applies the cap before the outer max applies the floor. For example, a
        // configured 54 stays 54, 200 becomes 108 and 3 becomes 9.
        return Math.max(9, Math.min(108, i("core.inventorySlots")));
    }

    private ApexConfig() {}

    /**
     * Opens a section named after the strain, defines its seven values with per-value ranges, and
     * pops back so the next section is a sibling. The handles are passed to the record in
     * component order: stamina, damage, armor, range, interaction, hunger, tendril.
     */
    private static StrainSettings section(ForgeConfigSpec.Builder b, String name, int stamina,
            double damage, double armor, double range, double interactionFrequency,
            double hunger, double tendril) {
        b.push(name);
        // Stamina accepts 0..10,000. Per its description, 0 keeps the base mod's stage-based
        // maximum.
        ForgeConfigSpec.IntValue s = b.comment("Maximum general symbiote stamina. 0 keeps the base mod's stage-based maximum.")
                .defineInRange("staminaOverride", stamina, 0, 10_000);
        ForgeConfigSpec.DoubleValue d = b.comment("Multiplier applied after the base mod's normal outgoing player damage.")
                .defineInRange("damageMultiplier", damage, 0.0, 20.0);
        ForgeConfigSpec.DoubleValue a = b.comment("Multiplier for living-armor damage reduction. Final DR is still capped at 90% by the addon.")
                .defineInRange("armorMultiplier", armor, 0.0, 10.0);
        // The floors differ by value: damage, armor and interaction may be 0, hunger floors at
        // 0.05, and range and tendril floor at 0.1. Reach can therefore shrink to a tenth of its
        // base value but never to zero.
        ForgeConfigSpec.DoubleValue r = b.comment("Multiplier for supported player ability targeting/reach distances.")
                .defineInRange("abilityRangeMultiplier", range, 0.1, 10.0);
        ForgeConfigSpec.DoubleValue i = b.comment("Multiplier for passive curiosity/fidget/chest/freelance world interactions.")
                .defineInRange("interactionFrequencyMultiplier", interactionFrequency, 0.0, 10.0);
        ForgeConfigSpec.DoubleValue h = b.comment("Multiplier layered on top of the base strain's normal hunger drain.")
                .defineInRange("hungerDrainMultiplier", hunger, 0.05, 20.0);
        ForgeConfigSpec.DoubleValue t = b.comment("Multiplier for supported tendril cooldowns. Values above 1.0 make tendril actions slower.")
                .defineInRange("tendrilCooldownMultiplier", tendril, 0.1, 10.0);
        b.pop();
        // Every section gets a fresh record whose handles belong to this section alone, so
        // changing one strain's values never affects another's.
        return new StrainSettings(s, d, a, r, i, h, t);
    }

    /** Addon strains are checked before the base strain; unknown profiles fall back to Predator. */
    public static StrainSettings forProfile(SymbioteProfile p) {
        // Check order is priority. A profile claimed by several registries gets the first match:
        // Vespera beats every other addon strain, and Apex is consulted last among them.
        // Reordering these lines changes which settings such a profile receives.
        if (VesperaProfileRegistry.isVespera(p)) return VESPERA;
        if (NyctusProfileRegistry.isNyctus(p)) return NYCTUS;
        if (VeylProfileRegistry.isVeyl(p)) return VEYL;
        if (NoctyraProfileRegistry.isNoctyra(p)) return NOCTYRA;
        if (BiohazardProfileRegistry.isBiohazard(p)) return BIOHAZARD;
        if (JuggernautProfileRegistry.isJuggernaut(p)) return JUGGERNAUT;
        if (NexusProfileRegistry.isNexus(p)) return NEXUS;
        if (RookProfileRegistry.isRook(p)) return ROOK;
        if (StrawberryProfileRegistry.isStrawberry(p)) return STRAWBERRY;
        if (ReaperProfileRegistry.isReaper(p)) return REAPER;
        if (RayquazaProfileRegistry.isRayquaza(p)) return RAYQUAZA;
        if (TenacityProfileRegistry.isTenacity(p)) return TENACITY;
        if (VexrenProfileRegistry.isVexren(p)) return VEXREN;
        if (MaeveProfileRegistry.isMaeve(p)) return MAEVE;
        if (KikoProfileRegistry.isKiko(p)) return KIKO;
        if (ViridianProfileRegistry.isViridian(p)) return VIRIDIAN;
        if (PlasmaProfileRegistry.isPlasma(p)) return PLASMA;
        if (ApexProfileRegistry.isApex(p)) return CYAN_APEX;
        // Reached only when no addon registry claims the profile. A null profile or null strain
        // skips the map and returns PREDATOR, and a base strain outside BASE's five keys also gets
        // PREDATOR.
        if (p != null && p.strain != null) return BASE.getOrDefault(p.strain, PREDATOR);
        return PREDATOR;
    }

    /**
     * A null player returns PREDATOR without touching the tracker.
     */
    public static StrainSettings forPlayer(ServerPlayer p) {
        if (p == null) return PREDATOR;
        // peek may return null. That case is handled below by reading the player's state flags
        // directly.
        SymbioteProfile profile =
            SymbioteTracker.get(p.m_284548_()).peek(p.m_20148_());
        // Before classifying, each addon strain's isMarked flag is copied from the player onto the
        // profile, so forProfile's registry checks see the player's current state rather than
        // marks left from earlier. The mark calls run in their own order; only forProfile's order
        // decides the winner.
        if (profile != null) {
            MaeveProfileRegistry.mark(profile, MaeveState.isMarked(p));
            KikoProfileRegistry.mark(profile, KikoState.isMarked(p));
            ViridianProfileRegistry.mark(profile, ViridianState.isMarked(p));
            PlasmaProfileRegistry.mark(profile, PlasmaState.isMarked(p));
            ApexProfileRegistry.mark(profile, ApexState.isMarked(p));
            VexrenProfileRegistry.mark(profile, VexrenState.isMarked(p));
            TenacityProfileRegistry.mark(profile, TenacityState.isMarked(p));
            RayquazaProfileRegistry.mark(profile, RayquazaState.isMarked(p));
            ReaperProfileRegistry.mark(profile, ReaperState.isMarked(p));
            StrawberryProfileRegistry.mark(profile, StrawberryState.isMarked(p));
            RookProfileRegistry.mark(profile, RookState.isMarked(p));
            NexusProfileRegistry.mark(profile, NexusState.isMarked(p));
            JuggernautProfileRegistry.mark(profile, JuggernautState.isMarked(p));
            BiohazardProfileRegistry.mark(profile, BiohazardState.isMarked(p));
            NoctyraProfileRegistry.mark(profile, NoctyraState.isMarked(p));
            VeylProfileRegistry.mark(profile, VeylState.isMarked(p));
            NyctusProfileRegistry.mark(profile, NyctusState.isMarked(p));
            VesperaProfileRegistry.mark(profile, VesperaState.isMarked(p));
            return forProfile(profile);
        }
        // Without a tracked profile, the same priority order as forProfile is applied to the
        // player's flags directly, ending with CYAN_APEX or PREDATOR. Base strains cannot be told
        // apart here, so an unmarked player gets PREDATOR, never GUARDIAN or another base strain.
        if (VesperaState.isMarked(p)) return VESPERA;
        if (NyctusState.isMarked(p)) return NYCTUS;
        if (VeylState.isMarked(p)) return VEYL;
        if (NoctyraState.isMarked(p)) return NOCTYRA;
        if (BiohazardState.isMarked(p)) return BIOHAZARD;
        if (JuggernautState.isMarked(p)) return JUGGERNAUT;
        if (NexusState.isMarked(p)) return NEXUS;
        if (RookState.isMarked(p)) return ROOK;
        if (StrawberryState.isMarked(p)) return STRAWBERRY;
        if (ReaperState.isMarked(p)) return REAPER;
        if (RayquazaState.isMarked(p)) return RAYQUAZA;
        if (TenacityState.isMarked(p)) return TENACITY;
        if (VexrenState.isMarked(p)) return VEXREN;
        if (MaeveState.isMarked(p)) return MAEVE;
        if (KikoState.isMarked(p)) return KIKO;
        if (ViridianState.isMarked(p)) return VIRIDIAN;
        if (PlasmaState.isMarked(p)) return PLASMA;
        return ApexState.isMarked(p) ? CYAN_APEX : PREDATOR;
    }

    /**
     * Scales vanillaRange by the profile's abilityRangeMultiplier, with two player-based
     * exceptions. This overload does not refresh the profile's marks, so prof is classified by the
     * marks it already carries. A null prof gives the PREDATOR multiplier.
     */
    public static double adjustedAbilityRange(ServerPlayer p, SymbioteProfile prof,
            double vanillaRange) {
        StrainSettings cfg = forProfile(prof);
        // The Apex branch below also uses this mult. With the CYAN_APEX default of 1.0 and the
        // abilityBaseRange default of 25.0, it returns 25.0 whatever vanillaRange is.
        double mult = cfg.abilityRangeMultiplier.get();
        // Apex players use a fixed configured base range instead of the caller's range.
        if (p != null && ApexState.isApex(p)) return d("faesaral.abilityBaseRange") * mult;
        // Exhausted Vexren (stamina at or below 20% of max, at least 10) has reduced reach.
        if (p != null && VexrenState.isVexren(p) && prof != null) {
            // The floor of 1 keeps the 20% computation defined if staminaMax() reports 0 or a
            // negative value.
            int max = Math.max(1, prof.staminaMax());
            // The exhaustion threshold is 20% of the maximum but never below 10. For example, max
            // 100 gives a threshold of 20, so stamina 15 cuts mult by 0.65. With VEXREN's default
            // range multiplier of 2.0 and vanillaRange 10, the result is 10 × 1.3 = 13. For max
            // 30, floor(6.0) = 6 is raised to 10.
            if (prof.stamina <= Math.max(10, (int) Math.floor(max * 0.2D))) mult *= 0.65D;
        }
        return vanillaRange * mult;
    }

    /**
     * Fetches the tracked profile for p itself, refreshes its marks, then delegates. A null player
     * yields a null profile. The result is then vanillaRange times PREDATOR's multiplier, because
     * both player checks in the delegate also need a non-null p.
     */
    public static double adjustedAbilityRange(ServerPlayer p, double vanillaRange) {
        SymbioteProfile prof = p == null ? null
            : SymbioteTracker.get(p.m_284548_()).peek(p.m_20148_());
        // prof is looked up only for a non-null player, so the p check adds nothing beyond prof !=
        // null.
        if (prof != null && p != null) {
            MaeveProfileRegistry.mark(prof, MaeveState.isMarked(p));
            KikoProfileRegistry.mark(prof, KikoState.isMarked(p));
            ViridianProfileRegistry.mark(prof, ViridianState.isMarked(p));
            PlasmaProfileRegistry.mark(prof, PlasmaState.isMarked(p));
            ApexProfileRegistry.mark(prof, ApexState.isMarked(p));
            VexrenProfileRegistry.mark(prof, VexrenState.isMarked(p));
            TenacityProfileRegistry.mark(prof, TenacityState.isMarked(p));
            RayquazaProfileRegistry.mark(prof, RayquazaState.isMarked(p));
            ReaperProfileRegistry.mark(prof, ReaperState.isMarked(p));
            StrawberryProfileRegistry.mark(prof, StrawberryState.isMarked(p));
            RookProfileRegistry.mark(prof, RookState.isMarked(p));
            NexusProfileRegistry.mark(prof, NexusState.isMarked(p));
            JuggernautProfileRegistry.mark(prof, JuggernautState.isMarked(p));
            BiohazardProfileRegistry.mark(prof, BiohazardState.isMarked(p));
            NoctyraProfileRegistry.mark(prof, NoctyraState.isMarked(p));
            VeylProfileRegistry.mark(prof, VeylState.isMarked(p));
            NyctusProfileRegistry.mark(prof, NyctusState.isMarked(p));
            VesperaProfileRegistry.mark(prof, VesperaState.isMarked(p));
        }
        return adjustedAbilityRange(p, prof, vanillaRange);
    }

    /** Scales a measured distance by the ratio of configured reach to base reach. */
    public static double adjustedMeasuredDistance(ServerPlayer p, SymbioteProfile prof,
            double actualDistance, double baseReach) {
        // Computes the configured reach for baseReach under the full adjustedAbilityRange rules,
        // including the Apex and exhausted-Vexren cases.
        double configured = adjustedAbilityRange(p, prof, baseReach);
        // Dividing by configured/baseReach maps a real distance back into base-reach units. For
        // example, baseReach 10 with configured 20 gives a ratio of 2, so an actual distance of 16
        // is reported as 8, inside the base reach. Both baseReach and the ratio are floored at
        // 0.1, so the divisor is never zero, and at most the distance is multiplied by 10.
        return actualDistance / Math.max(0.1D, configured / Math.max(0.1D, baseReach));
    }

    /**
     * When both arguments are present, first refreshes the profile's marks from the player, as
     * forPlayer does, then returns the resolved strain's interactionFrequencyMultiplier. A null
     * prof resolves to PREDATOR, whose default is 1.0.
     */
    public static double interactionMultiplier(ServerPlayer p, SymbioteProfile prof) {
        if (prof != null && p != null) {
            MaeveProfileRegistry.mark(prof, MaeveState.isMarked(p));
            KikoProfileRegistry.mark(prof, KikoState.isMarked(p));
            ViridianProfileRegistry.mark(prof, ViridianState.isMarked(p));
            PlasmaProfileRegistry.mark(prof, PlasmaState.isMarked(p));
            ApexProfileRegistry.mark(prof, ApexState.isMarked(p));
            VexrenProfileRegistry.mark(prof, VexrenState.isMarked(p));
            TenacityProfileRegistry.mark(prof, TenacityState.isMarked(p));
            RayquazaProfileRegistry.mark(prof, RayquazaState.isMarked(p));
            ReaperProfileRegistry.mark(prof, ReaperState.isMarked(p));
            StrawberryProfileRegistry.mark(prof, StrawberryState.isMarked(p));
            RookProfileRegistry.mark(prof, RookState.isMarked(p));
            NexusProfileRegistry.mark(prof, NexusState.isMarked(p));
            JuggernautProfileRegistry.mark(prof, JuggernautState.isMarked(p));
            BiohazardProfileRegistry.mark(prof, BiohazardState.isMarked(p));
            NoctyraProfileRegistry.mark(prof, NoctyraState.isMarked(p));
            VeylProfileRegistry.mark(prof, VeylState.isMarked(p));
            NyctusProfileRegistry.mark(prof, NyctusState.isMarked(p));
            VesperaProfileRegistry.mark(prof, VesperaState.isMarked(p));
        }
        return forProfile(prof).interactionFrequencyMultiplier.get();
    }

    /**
     * Holds one strain's seven config handles rather than their values, so readers call get() on a
     * component when they need the number. The component order must match the constructor call at
     * the end of section().
     */
    public record StrainSettings(
        ForgeConfigSpec.IntValue staminaOverride,
        ForgeConfigSpec.DoubleValue damageMultiplier,
        ForgeConfigSpec.DoubleValue armorMultiplier,
        ForgeConfigSpec.DoubleValue abilityRangeMultiplier,
        ForgeConfigSpec.DoubleValue interactionFrequencyMultiplier,
        ForgeConfigSpec.DoubleValue hungerDrainMultiplier,
        ForgeConfigSpec.DoubleValue tendrilCooldownMultiplier) {}
}
