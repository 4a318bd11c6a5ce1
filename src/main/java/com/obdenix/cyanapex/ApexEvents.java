/*
 * Runs the server-side side of the Cyan Apex form. It keeps each player's symbiote profile flags
 * matched to their NBT form state on login, respawn and every tick, and pushes that state over the
 * network. While the player is in Cyan Apex, a per-tick handler adds bonus health and milestone
 * armor and drives autonomous actions: tendril strikes, ground slams, a push-away whip, a
 * dormant-sample hunt and walk-seizure takeovers. Damage handlers rescale hits dealt and taken,
 * and a thread-local flag tells the outgoing handler which hits came from the autonomous strike.
 * Cooldown timestamps and hunt state live in the player's persistent data, so they carry between
 * ticks without any static per-player maps.
 */
package com.obdenix.cyanapex;

import com.scout.symbiote.ability.DeepSeizure;
import com.scout.symbiote.ability.GroundSlam;
import com.scout.symbiote.ability.LivingArmor;
import com.scout.symbiote.ability.WalkSeizure;
import com.scout.symbiote.block.DormantSampleBlock;
import com.scout.symbiote.entity.TendrilFxEntity;
import com.scout.symbiote.network.ModNetwork;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteStrain;
import com.scout.symbiote.tracker.SymbioteTracker;
import com.obdenix.cyanapex.inventory.ApexInventory;
import com.obdenix.cyanapex.network.ApexNetwork;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Cyan Apex server-side player events.
 *
 * - Profile flag sync on login and across respawn, plus network sync of
 *   every player's state to new logins and new watchers.
 * - Bonus hearts and bond-milestone natural armor while in Cyan Apex.
 * - Autonomous tendril strikes, ground slams, human-form repel,
 *   dormant-sample hunting and periodic control takeovers.
 * - Outgoing / incoming damage scaling from the per-form config.
 * - Mob-loot collection into the add-on inventory.
 */
public final class ApexEvents {

    private ApexEvents() {}

    /**
     * Fixed identifier of the max-health modifier, so updateHealth and removeHealth can find,
     * replace or remove the one this class added without touching other modifiers.
     */
    private static final UUID HEALTH_UUID = UUID.fromString("46e5c117-a0a8-46ca-89d0-e474252490bf");
    /**
     * Fixed identifier of the armor modifier granted at the apex milestone; it is looked up by
     * this id in both updateBond500Armor and removeBond500Armor.
     */
    private static final UUID BOND_500_ARMOR_UUID = UUID.fromString("eb468f62-d4dc-45b8-b7ac-76fe0b0310bd");
    /**
     * Persistent-data key holding the world time of the last autonomous strike or slam;
     * tickAutonomousTendrils compares it against faesaral.autoTendrilCooldown.
     */
    private static final String LAST_TENDRIL = "cyanapex_last_tendril";
    /**
     * Persistent-data key holding the world time of the last successful control takeover. It is
     * written only when WalkSeizure.start reports success.
     */
    private static final String LAST_CONTROL = "cyanapex_last_control";
    /** Set while an autonomous tendril strike is being dealt so the
     * outgoing-damage handler applies the flat tendril damage. */
    private static final ThreadLocal<Boolean> T_AUTO_TENDRIL_DAMAGE =
            ThreadLocal.withInitial(() -> false);
    /**
     * Persistent-data key holding the world time of the last human-form repel, compared against
     * faesaral.humanRepelCooldown.
     */
    private static final String LAST_REPEL = "faesaral_last_repel";

    // Dormant symbiote sample hunt. The state is a block position plus a
    // start time, kept as plain NBT in the player's persistent data.
    private static final String DORMANT_HUNT_X = "faesaral_dormant_hunt_x";
    /**
     * The hunt position is split into three integer keys because it is rebuilt into a BlockPos on
     * each tick of an active hunt.
     */
    private static final String DORMANT_HUNT_Y = "faesaral_dormant_hunt_y";
    private static final String DORMANT_HUNT_Z = "faesaral_dormant_hunt_z";
    private static final String DORMANT_HUNT_ACTIVE = "faesaral_dormant_hunt_active";
    /**
     * World time when the hunt began. The attack window and kill delay are measured from here, so
     * time spent walking to the sample counts toward them.
     */
    private static final String DORMANT_HUNT_STARTED = "faesaral_dormant_hunt_started";

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent ev) {
        // Only server players are handled; any other entity in the event ends the handler at once.
        if (!(ev.getEntity() instanceof ServerPlayer sp)) return;
        // The profile may be null for a player with no symbiote record. The mark calls receive it
        // as is, and updateBond500Armor treats null as not eligible.
        SymbioteProfile prof = SymbioteTracker.get(sp.m_284548_()).peek(sp.m_20148_());
        // Each registry is set from the player's stored NBT state, so the profile-side flags match
        // the persisted forms right after login.
        MaeveProfileRegistry.mark(prof, MaeveState.isMarked(sp));
        KikoProfileRegistry.mark(prof, KikoState.isMarked(sp));
        ViridianProfileRegistry.mark(prof, ViridianState.isMarked(sp));
        PlasmaProfileRegistry.mark(prof, PlasmaState.isMarked(sp));
        ApexProfileRegistry.mark(prof, ApexState.isMarked(sp));
        VexrenProfileRegistry.mark(prof, VexrenState.isMarked(sp));
        TenacityProfileRegistry.mark(prof, TenacityState.isMarked(sp));
        RayquazaProfileRegistry.mark(prof, RayquazaState.isMarked(sp));
        ReaperProfileRegistry.mark(prof, ReaperState.isMarked(sp));
        StrawberryProfileRegistry.mark(prof, StrawberryState.isMarked(sp));
        RookProfileRegistry.mark(prof, RookState.isMarked(sp));
        NexusProfileRegistry.mark(prof, NexusState.isMarked(sp));
        JuggernautProfileRegistry.mark(prof, JuggernautState.isMarked(sp));
        BiohazardProfileRegistry.mark(prof, BiohazardState.isMarked(sp));
        NoctyraProfileRegistry.mark(prof, NoctyraState.isMarked(sp));
        VeylProfileRegistry.mark(prof, VeylState.isMarked(sp));
        NyctusProfileRegistry.mark(prof, NyctusState.isMarked(sp));
        VesperaProfileRegistry.mark(prof, VesperaState.isMarked(sp));
        // Push every-form flags of this player to every other online
        // client, and seed this new login with everyone already online.
        ApexNetwork.syncAround(sp);
        // The add-on inventory is synced separately from the form flags, so the client has its
        // contents from the first tick.
        ApexNetwork.syncInventory(sp);
        // syncAround only covers this player's own state. This call fills in the state of everyone
        // already online, the new player included, since the loop walks the full player list.
        syncExistingPlayersTo(sp);
        // Health and armor modifiers are rebuilt at login so a changed config value or a form
        // switched while offline is applied at once.
        updateHealth(sp);
        updateBond500Armor(sp, prof);
    }

    /** Watcher starts seeing target — push target's current flag. */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking ev) {
        // Both the watcher and the target must be server players; tracking of mobs or other
        // entities is ignored.
        if (!(ev.getEntity() instanceof ServerPlayer watcher)) return;
        if (!(ev.getTarget() instanceof ServerPlayer target)) return;
        // Sends the target's state to the watcher only, since that watcher is the one client that
        // just began seeing the target.
        ApexNetwork.sendTo(watcher, target);
    }

    /** Carry the NBT active flags across respawn / dimension change. */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone ev) {
        if (!(ev.getOriginal() instanceof ServerPlayer old)) return;
        if (!(ev.getEntity() instanceof ServerPlayer neu)) return;
        // All flags are read from the old player before any write, so the new player's data is set
        // from a complete snapshot.
        boolean wasCyan = old.getPersistentData().m_128471_("cyanapex_active");
        boolean wasPlasma = old.getPersistentData().m_128471_("plasma_active");
        boolean wasKiko = old.getPersistentData().m_128471_("kiko_active");
        boolean wasViridian = old.getPersistentData().m_128471_("viridian_active");
        boolean wasMaeve = old.getPersistentData().m_128471_("maeve_active");
        boolean wasVexren = old.getPersistentData().m_128471_("vexren_active");
        boolean wasTenacity = old.getPersistentData().m_128471_("tenacity_active");
        boolean wasRayquaza = old.getPersistentData().m_128471_("rayquaza_active");
        boolean wasReaper = old.getPersistentData().m_128471_("reaper_active");
        boolean wasStrawberry = old.getPersistentData().m_128471_("strawberry_active");
        boolean wasRook = old.getPersistentData().m_128471_("rook_active");
        boolean wasNexus = old.getPersistentData().m_128471_("nexus_active");
        boolean wasJuggernaut = old.getPersistentData().m_128471_("juggernaut_active");
        boolean wasBiohazard = old.getPersistentData().m_128471_("biohazard_active");
        boolean wasNoctyra = old.getPersistentData().m_128471_("noctyra_active");
        boolean wasVeyl = old.getPersistentData().m_128471_("veyl_active");
        boolean wasNyctus = old.getPersistentData().m_128471_("nyctus_active");
        boolean wasVespera = old.getPersistentData().m_128471_("vespera_active");
        // The two control-given flags are carried alongside the active flags, so a takeover state
        // survives death the same way the forms do.
        boolean wasRayquazaControl = old.getPersistentData().m_128471_("rayquaza_control_given");
        boolean wasSymExpControl = old.getPersistentData().m_128471_("symexp_control_given");
        boolean wasMantleHidden = ApexState.isMantleHidden(old);
        // The written keys mirror the read keys one-to-one; a form added above must be added here
        // too, or its flag is lost on respawn.
        neu.getPersistentData().m_128379_("cyanapex_active", wasCyan);
        neu.getPersistentData().m_128379_("plasma_active", wasPlasma);
        neu.getPersistentData().m_128379_("kiko_active", wasKiko);
        neu.getPersistentData().m_128379_("viridian_active", wasViridian);
        neu.getPersistentData().m_128379_("maeve_active", wasMaeve);
        neu.getPersistentData().m_128379_("vexren_active", wasVexren);
        neu.getPersistentData().m_128379_("tenacity_active", wasTenacity);
        neu.getPersistentData().m_128379_("rayquaza_active", wasRayquaza);
        neu.getPersistentData().m_128379_("reaper_active", wasReaper);
        neu.getPersistentData().m_128379_("strawberry_active", wasStrawberry);
        neu.getPersistentData().m_128379_("rook_active", wasRook);
        neu.getPersistentData().m_128379_("nexus_active", wasNexus);
        neu.getPersistentData().m_128379_("juggernaut_active", wasJuggernaut);
        neu.getPersistentData().m_128379_("biohazard_active", wasBiohazard);
        neu.getPersistentData().m_128379_("noctyra_active", wasNoctyra);
        neu.getPersistentData().m_128379_("veyl_active", wasVeyl);
        neu.getPersistentData().m_128379_("nyctus_active", wasNyctus);
        neu.getPersistentData().m_128379_("vespera_active", wasVespera);
        neu.getPersistentData().m_128379_("rayquaza_control_given", wasRayquazaControl);
        neu.getPersistentData().m_128379_("symexp_control_given", wasSymExpControl);
        // Carry the mantle-hidden flag so death doesn't reveal
        // a deliberately-hidden Faesaral.
        ApexState.setMantleHidden(neu, wasMantleHidden);
        // Faesaral's limited inventory survives death.
        ApexInventory.copy(old, neu);
    }

    /**
     * Autonomous-aggression and periodic control tick. Runs every
     * server tick on every player but only does work when the player
     * is in Cyan Apex.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent ev) {
        // Forge fires the player tick in a START and an END phase. Filtering to END makes the body
        // run once per tick, after vanilla player logic.
        if (ev.phase != TickEvent.Phase.END) return;
        if (!(ev.player instanceof ServerPlayer sp)) return;
        // Called before the Cyan Apex check, so it runs for every server player whether or not
        // they are in this form.
        ReaperEvents.cleanupIfInactive(sp);
        // Leaving the form drops both modifiers on the next tick. Repeating the removal each tick
        // is cheap, because each call only looks up the modifier by id.
        if (!ApexState.isApex(sp)) {
            removeHealth(sp);
            removeBond500Armor(sp);
            return;
        }
        updateHealth(sp);
        ServerLevel level = sp.m_284548_();
        SymbioteProfile prof = SymbioteTracker.get(level).peek(sp.m_20148_());
        // Without a profile there is no bond value for the armor check. The armor modifier is
        // removed and the rest of the tick is skipped, but the health bonus added just above
        // stays.
        if (prof == null) {
            removeBond500Armor(sp);
            return;
        }

        // Marks Apex as the only active form on the profile each tick, overriding whatever the
        // other forms' registries held.
        ApexProfileRegistry.mark(prof, true);
        MaeveProfileRegistry.mark(prof, false);
        PlasmaProfileRegistry.mark(prof, false);
        KikoProfileRegistry.mark(prof, false);
        ViridianProfileRegistry.mark(prof, false);
        VexrenProfileRegistry.mark(prof, false);
        TenacityProfileRegistry.mark(prof, false);
        RayquazaProfileRegistry.mark(prof, false);
        ReaperProfileRegistry.mark(prof, false);
        StrawberryProfileRegistry.mark(prof, false);
        RookProfileRegistry.mark(prof, false);
        NexusProfileRegistry.mark(prof, false);
        JuggernautProfileRegistry.mark(prof, false);
        BiohazardProfileRegistry.mark(prof, false);
        NoctyraProfileRegistry.mark(prof, false);
        VeylProfileRegistry.mark(prof, false);
        NyctusProfileRegistry.mark(prof, false);
        VesperaProfileRegistry.mark(prof, false);
        // Clamps stamina to the current maximum, which can fall when the form or profile changes.
        // It keeps values in range 0..staminaMax for the code that reads them.
        if (prof.stamina > prof.staminaMax()) prof.stamina = prof.staminaMax();
        updateBond500Armor(sp, prof);

        // Game time in ticks. Every modulo check below is keyed to it, so all players fire
        // periodic work on the same ticks.
        long now = level.m_46467_();
        // Any running seizure forces the living armor on.
        if ((WalkSeizure.isActive(sp.m_20148_()) || DeepSeizure.isActive(sp.m_20148_()))
                && !prof.livingArmorActive) {
            LivingArmor.forceOn(sp, level, prof);
        }
        // Re-stamp flow effects so the player keeps them while active.
        // Stale instances expire naturally.
        if (prof.livingArmorActive && now % 20 == 0) {
            sp.m_7292_(new MobEffectInstance(
                    MobEffects.f_19596_,
                    ApexConfig.i("faesaral.armorSpeedRefreshTicks"),
                    ApexConfig.i("faesaral.armorSpeedAmplifier"), true, false, false));
        }
        // The three milestone effects are reapplied together on one interval, all with
        // milestoneEffectDuration. Only the last one takes a configurable amplifier; the first two
        // use 0.
        if (prof.bond >= ApexConfig.i("faesaral.apexMilestoneBond")
                && now % ApexConfig.interval("faesaral.milestoneEffectRefreshInterval") == 0L) {
            sp.m_7292_(new MobEffectInstance(
                    MobEffects.f_19611_,
                    ApexConfig.i("faesaral.milestoneEffectDuration"), 0, true, false, false));
            sp.m_7292_(new MobEffectInstance(
                    MobEffects.f_19608_,
                    ApexConfig.i("faesaral.milestoneEffectDuration"), 0, true, false, false));
            sp.m_7292_(new MobEffectInstance(
                    MobEffects.f_19606_,
                    ApexConfig.i("faesaral.milestoneEffectDuration"),
                    ApexConfig.i("faesaral.milestoneResistanceAmplifier"), true, false, false));
        }
        // Human-form defense: only while the living armor is off.
        if (!prof.livingArmorActive
                && now % ApexConfig.interval("faesaral.humanRepelScanInterval") == 0L) {
            tickHumanFormRepel(sp, level, prof, now);
        }
        // Called every tick with no interval check here, because an active hunt needs per-tick
        // updates; the idle scan applies its own interval inside.
        tickDormantSymbioteAggression(sp, level, prof, now);

        // Auto-tendril — periodic snap on a nearby hostile.
        if (now % ApexConfig.interval("faesaral.autoTendrilCheck") == 0L) {
            tickAutonomousTendrils(sp, level, prof, now);
        }
        // Periodic control override.
        if (now % ApexConfig.interval("faesaral.controlCheck") == 0L) {
            tickControl(sp, level, prof, now);
        }
    }

    /** Outgoing damage from a bonded player. Autonomous tendrils, mantle
     * autonomy and ground slams deal flat tendril damage, bare-fist hits
     * past the apex milestone deal the milestone fist damage, everything
     * else is scaled by the per-form damage multiplier. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onOutgoingDamage(LivingHurtEvent ev) {
        // Runs at LOWEST priority, after other listeners, so the amounts set here are final. The
        // flat cases replace the amount rather than scale it.
        DamageSource src = ev.getSource();
        // Only damage whose causing entity is a server player is adjusted. Hits from mobs or the
        // environment pass through unchanged.
        if (!(src.m_7639_() instanceof ServerPlayer sp)) return;
        if (ev.getEntity() == sp) return; // never adjust self-damage
        SymbioteProfile prof = SymbioteTracker.get(sp.m_284548_()).peek(sp.m_20148_());
        // Unbonded players, and players without a profile, keep vanilla damage.
        if (prof == null || !prof.stage.isBonded()) return;
        // The registries are refreshed from NBT before forProfile runs below, so the multiplier is
        // read for the player's current form.
        MaeveProfileRegistry.mark(prof, MaeveState.isMarked(sp));
        KikoProfileRegistry.mark(prof, KikoState.isMarked(sp));
        ViridianProfileRegistry.mark(prof, ViridianState.isMarked(sp));
        PlasmaProfileRegistry.mark(prof, PlasmaState.isMarked(sp));
        ApexProfileRegistry.mark(prof, ApexState.isMarked(sp));
        VexrenProfileRegistry.mark(prof, VexrenState.isMarked(sp));
        TenacityProfileRegistry.mark(prof, TenacityState.isMarked(sp));
        ReaperProfileRegistry.mark(prof, ReaperState.isMarked(sp));
        RookProfileRegistry.mark(prof, RookState.isMarked(sp));
        NexusProfileRegistry.mark(prof, NexusState.isMarked(sp));
        JuggernautProfileRegistry.mark(prof, JuggernautState.isMarked(sp));
        BiohazardProfileRegistry.mark(prof, BiohazardState.isMarked(sp));
        NoctyraProfileRegistry.mark(prof, NoctyraState.isMarked(sp));
        VesperaProfileRegistry.mark(prof, VesperaState.isMarked(sp));
        boolean cyan = ApexState.isApex(sp);
        // Checked first and without the Cyan Apex test. Any hit dealt while tickAutonomousTendrils
        // holds the flag gets autoTendrilBaseDamage.
        if (T_AUTO_TENDRIL_DAMAGE.get()) {
            ev.setAmount(ApexConfig.f("faesaral.autoTendrilBaseDamage"));
            return;
        }
        // Mantle autonomy and an active ground slam count only in Cyan Apex, and both deal the
        // same flat tendril damage.
        if (cyan && ApexCombatContext.isMantleAutonomy()) {
            ev.setAmount(ApexConfig.f("faesaral.autoTendrilBaseDamage"));
            return;
        }
        if (cyan && GroundSlam.isActive(sp.m_20148_())) {
            ev.setAmount(ApexConfig.f("faesaral.autoTendrilBaseDamage"));
            return;
        }
        // The fist case needs the milestone bond and the player as the direct source. That rules
        // out projectiles the player shot.
        if (cyan && prof.bond >= ApexConfig.i("faesaral.apexMilestoneBond")
                && src.m_7640_() == sp && sp.m_21205_().m_41619_()) {
            ev.setAmount(ApexConfig.f("faesaral.apexMilestoneFistDamage"));
            return;
        }
        // Fallback for every other hit. For example, a multiplier of 1.25 turns 8 damage into 10,
        // and an exact 1.0 leaves the amount unchanged.
        double multiplier = ApexConfig.forProfile(prof).damageMultiplier().get();
        if (multiplier != 1.0d) {
            ev.setAmount(ev.getAmount() * (float) multiplier);
        }
    }

    /**
     * No fall damage in Cyan Apex once the apex-milestone bond is reached.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onFaesaralFall(LivingFallEvent ev) {
        // Runs at HIGHEST priority, so other fall listeners see the zeroed multiplier.
        if (!(ev.getEntity() instanceof ServerPlayer sp)) return;
        if (!ApexState.isApex(sp)) return;
        SymbioteProfile prof = SymbioteTracker.get(sp.m_284548_()).peek(sp.m_20148_());
        // Below the milestone bond, or without a profile, the fall is left untouched.
        if (prof == null || prof.bond < ApexConfig.i("faesaral.apexMilestoneBond")) return;
        // Zeroing the multiplier cancels the damage but keeps the fall event itself, so other fall
        // handling still runs.
        ev.setDamageMultiplier(0.0f);
    }

    /** Apply the per-form armor multiplier to incoming hits. Runs at
     * LOWEST so the base living-armor mitigation has already landed before
     * we correct it. No-op when the living armor is off. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onIncomingDamage(LivingHurtEvent ev) {
        // The victim must be a server player with a bonded profile and the living armor on;
        // everyone else takes the hit unchanged.
        if (!(ev.getEntity() instanceof ServerPlayer sp)) return;
        SymbioteProfile prof = SymbioteTracker.get(sp.m_284548_()).peek(sp.m_20148_());
        if (prof == null || !prof.stage.isBonded() || !prof.livingArmorActive) return;
        MaeveProfileRegistry.mark(prof, MaeveState.isMarked(sp));
        KikoProfileRegistry.mark(prof, KikoState.isMarked(sp));
        ViridianProfileRegistry.mark(prof, ViridianState.isMarked(sp));
        PlasmaProfileRegistry.mark(prof, PlasmaState.isMarked(sp));
        ApexProfileRegistry.mark(prof, ApexState.isMarked(sp));
        VexrenProfileRegistry.mark(prof, VexrenState.isMarked(sp));
        TenacityProfileRegistry.mark(prof, TenacityState.isMarked(sp));
        ReaperProfileRegistry.mark(prof, ReaperState.isMarked(sp));
        RookProfileRegistry.mark(prof, RookState.isMarked(sp));
        NexusProfileRegistry.mark(prof, NexusState.isMarked(sp));
        JuggernautProfileRegistry.mark(prof, JuggernautState.isMarked(sp));
        BiohazardProfileRegistry.mark(prof, BiohazardState.isMarked(sp));
        NoctyraProfileRegistry.mark(prof, NoctyraState.isMarked(sp));
        VesperaProfileRegistry.mark(prof, VesperaState.isMarked(sp));
        // A multiplier within 1e-6 of 1.0 counts as neutral, which avoids rescaling by a factor
        // that is 1 up to rounding.
        double multiplier = ApexConfig.forProfile(prof).armorMultiplier().get();
        if (Math.abs(multiplier - 1.0d) < 1.0e-6d) return;
        // The base reduction is taken as already applied to the event amount. Reductions of zero
        // or below, or 0.999 and above, are skipped, the second to keep the division below away
        // from a near-zero denominator.
        float reduction = LivingArmor.damageReduction(prof);
        if (reduction <= 0.0f || reduction >= 0.999f) return;
        // The boosted reduction is capped by core.livingArmorReductionCap, so a large multiplier
        // cannot push mitigation past that cap.
        float wanted = Math.min(ApexConfig.f("core.livingArmorReductionCap"),
                reduction * (float) multiplier);
        // Turns the (1 - reduction) share into (1 - wanted). Example: reduction 0.4, multiplier
        // 1.5, cap at least 0.6 gives wanted 0.6 and factor 0.4/0.6 ≈ 0.667, so 6 damage after the
        // base reduction becomes 4.
        float factor = (1.0f - wanted) / (1.0f - reduction);
        ev.setAmount(Math.max(0.0f, ev.getAmount() * factor));
    }

    /**
     * Mob-loot interception. Mob drops are pulled into the limited add-on
     * inventory of a nearby player carrying an add-on symbiote. Only one
     * player takes the loot — the closest one inside
     * {@code faesaral.lootRange} blocks.
     *
     * <p>If the inventory is full, leftover drops remain in the world
     * so the player can still pick them up.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onMobDrops(LivingDropsEvent ev) {
        // Only drops in a server level are intercepted.
        if (!(ev.getEntity().m_9236_() instanceof ServerLevel sl)) return;
        if (ev.getEntity() instanceof Player) return; // player drops manage themselves
        // An empty drop list ends the handler before any entity scan.
        if (ev.getDrops().isEmpty()) return;

        // The search box is the dead mob's bounding box grown on every side by faesaral.lootRange.
        AABB box = ev.getEntity().m_20191_()
                .m_82400_(ApexConfig.d("faesaral.lootRange"));
        List<ServerPlayer> nearby = sl.m_6443_(ServerPlayer.class, box,
                AddonSymbioteUtil::hasAddonSymbiote);
        if (nearby.isEmpty()) return;
        // Closest add-on symbiote player wins.
        nearby.sort(Comparator.comparingDouble(p -> p.m_20280_(ev.getEntity())));
        ServerPlayer owner = nearby.get(0);

        boolean anyTaken = false;
        Iterator<ItemEntity> it =
                ev.getDrops().iterator();
        while (it.hasNext()) {
            ItemEntity drop = it.next();
            ItemStack stack = drop.m_32055_();
            // Empty stacks are skipped and left in the list.
            if (stack.m_41619_()) continue;
            // The count is recorded before insertion, so a partial insert also counts as taken.
            int before = stack.m_41613_();
            ItemStack leftover = ApexInventory.insert(owner, stack);
            if (leftover.m_41613_() < before) anyTaken = true;
            // The iterator is used for removal, so fully absorbed drops leave the list without a
            // concurrent-modification error. A partly absorbed drop keeps only its leftover stack.
            if (leftover.m_41619_()) {
                it.remove();
            } else {
                drop.m_32045_(leftover);
            }
        }
        // One inventory sync after all drops are handled, not one per stack.
        if (anyTaken) {
            ApexNetwork.syncInventory(owner);
            // Visual: brief tendril grab at the kill site.
            SymbioteProfile prof = SymbioteTracker.get(sl).peek(owner.m_20148_());
            // The grab effect needs the owner's strain from the profile; without a profile the
            // loot is still taken but no effect spawns.
            if (prof != null) {
                TendrilFxEntity.spawnGrabAtPoint(
                        sl, owner,
                        ev.getEntity().m_20182_().m_82520_(0, ev.getEntity().m_20206_() * 0.45, 0),
                        14, prof.strain);
            }
        }
    }

    /* ============================================================ */
    /*                Autonomous attack & control                    */
    /* ============================================================ */

    private static void tickAutonomousTendrils(ServerPlayer sp, ServerLevel level,
                                               SymbioteProfile prof, long now) {
        // The cooldown is compared in world ticks against the timestamp this method writes on a
        // strike or slam.
        long last = sp.getPersistentData().m_128454_(LAST_TENDRIL);
        if (now - last < ApexConfig.i("faesaral.autoTendrilCooldown")) return;

        // Candidates come back nearest first, which sets which mobs the strike loop below hits.
        List<LivingEntity> targets = hostileTargets(sp, level, ApexConfig.d("faesaral.autoTendrilRange"));
        if (targets.isEmpty()) return;
        // Without the living armor, autonomy only kicks in against the mob the player last hit.
        if (!prof.livingArmorActive) {
            LivingEntity tgt = sp.m_21214_();
            if (tgt == null || !targets.contains(tgt)) return;
            // Keep only the engaged mob.
            targets.removeIf(e -> e != tgt);
            if (targets.isEmpty()) return;
        }
        double chance = prof.livingArmorActive
                ? ApexConfig.d("faesaral.autoTendrilChanceArmor")
                : ApexConfig.d("faesaral.autoTendrilChanceBody");
        // The strike goes ahead only when the draw is at or below chance, so a chance of 0.3
        // passes about 30% of the time.
        if (sp.m_217043_().m_188500_() > chance) return;

        // A ground slam may replace the whip, unless the mantle is hidden.
        if (!ApexState.isMantleHidden(sp)) {
            // Up to groundSlamAttempts calls to maybeStart, stopping at the first one that leaves
            // a slam active.
            for (int i = 0; i < ApexConfig.i("faesaral.groundSlamAttempts")
                    && !GroundSlam.isActive(sp.m_20148_()); i++) {
                GroundSlam.maybeStart(sp, level, prof, now);
            }
            // A started slam uses up this attempt. The cooldown is stamped and no whip follows.
            if (GroundSlam.isActive(sp.m_20148_())) {
                sp.getPersistentData().m_128356_(LAST_TENDRIL, now);
                return;
            }
        }

        // The cooldown is stamped before the hits, so it is recorded even if a damage call throws.
        sp.getPersistentData().m_128356_(LAST_TENDRIL, now);
        // The hit count is capped by the number of targets. For example, 3 configured hits with 2
        // targets strikes the 2 nearest.
        int count = Math.min(prof.livingArmorActive
                ? ApexConfig.i("faesaral.armorAutoTendrilHits")
                : ApexConfig.i("faesaral.bodyAutoTendrilHits"), targets.size());
        for (int i = 0; i < count; i++) {
            LivingEntity tgt = targets.get(i);
            TendrilFxEntity.spawnWhip(level, sp, tgt, 18, prof.strain, false);
            // The flag must be set before the damage call, because onOutgoingDamage reads it on
            // this same thread during that call.
            T_AUTO_TENDRIL_DAMAGE.set(true);
            try {
                tgt.m_6469_(level.m_269111_().m_269075_(sp),
                        ApexConfig.f("faesaral.autoTendrilBaseDamage"));
            } finally {
                T_AUTO_TENDRIL_DAMAGE.set(false);
            }
        }
    }

    /* ============================================================ */
    /*              Human-form mob repel                            */
    /* ============================================================ */

    /** Whips the nearest hostile within {@code faesaral.humanRepelRange}
     * blocks of the player (other than the one the player is engaged with)
     * and pushes it away. Deals no damage. */
    private static void tickHumanFormRepel(ServerPlayer sp, ServerLevel level,
                                            SymbioteProfile prof, long now) {
        // The repel has its own cooldown, apart from the tendril and control timers.
        long last = sp.getPersistentData().m_128454_(LAST_REPEL);
        if (now - last < ApexConfig.i("faesaral.humanRepelCooldown")) return;
        LivingEntity engaged = sp.m_21214_();
        AABB box = sp.m_20191_().m_82400_(ApexConfig.d("faesaral.humanRepelRange"));
        // Candidates are Enemy mobs in range that are not players and not the engaged mob, since
        // the autonomous tendril path covers that mob.
        List<LivingEntity> ents = level.m_6443_(
                LivingEntity.class, box,
                e -> e != sp && e.m_6084_() && !(e instanceof ServerPlayer)
                        && e instanceof Enemy
                        && e != engaged);   // engaged handled by auto-tendril
        if (ents.isEmpty()) return;
        // Nearest first, so only the single closest hostile is whipped and pushed.
        ents.sort(Comparator.comparingDouble(sp::m_20280_));
        LivingEntity target = ents.get(0);
        // The cooldown is stamped before the visual and the push.
        sp.getPersistentData().m_128356_(LAST_REPEL, now);
        TendrilFxEntity.spawnWhip(level, sp, target, 16, prof.strain, false);
        // Push the target horizontally away from the player.
        Vec3 dir = target.m_20182_().m_82546_(sp.m_20182_());
        // When the mob sits almost on the player (squared distance under 0.01), the direction
        // falls back to +X so the push always has a direction.
        if (dir.m_82556_() < 0.01) dir = new Vec3(1, 0, 0);
        // The vertical part is dropped before normalizing. Example: an offset of (3, 1, 4) becomes
        // (3, 0, 4) and then (0.6, 0, 0.8).
        dir = new Vec3(dir.f_82479_, 0, dir.f_82481_).m_82541_();
        // Horizontal push scales the unit direction; the vertical push is a fixed configured
        // value.
        target.m_5997_(dir.f_82479_ * ApexConfig.d("faesaral.humanRepelHorizontalPush"),
                ApexConfig.d("faesaral.humanRepelVerticalPush"),
                dir.f_82481_ * ApexConfig.d("faesaral.humanRepelHorizontalPush"));
    }

    /**
     * Faesaral's dormant-symbiote hunt. A periodic scan looks for a nearby
     * dormant sample block; once found, the living armor is forced on and a
     * walk seizure drags the player to it. In range, Faesaral repeatedly
     * grabs at the sample until the kill delay passes, then destroys the block.
     */
    private static void tickDormantSymbioteAggression(ServerPlayer sp, ServerLevel level,
            SymbioteProfile prof, long now) {
        // The hunt flag chooses between an idle scan and advancing a hunt already under way.
        boolean hunting = sp.getPersistentData().m_128471_(DORMANT_HUNT_ACTIVE);
        if (!hunting) {
            // While idle, the block scan runs only on dormantScanInterval ticks, because each scan
            // walks many block positions.
            if (now % ApexConfig.interval("faesaral.dormantScanInterval") != 0L) return;
            BlockPos pos = findDormantSample(sp, level);
            if (pos == null) return;
            // The whole hunt state is written together, so the next tick finds a complete position
            // and start time.
            sp.getPersistentData().m_128379_(DORMANT_HUNT_ACTIVE, true);
            sp.getPersistentData().m_128405_(DORMANT_HUNT_X, pos.m_123341_());
            sp.getPersistentData().m_128405_(DORMANT_HUNT_Y, pos.m_123342_());
            sp.getPersistentData().m_128405_(DORMANT_HUNT_Z, pos.m_123343_());
            sp.getPersistentData().m_128356_(DORMANT_HUNT_STARTED, now);
            // The armor is forced on and a walk seizure is started toward the sample, unless one
            // is already running.
            if (!prof.livingArmorActive) {
                LivingArmor.forceOn(sp, level, prof);
            }
            if (!WalkSeizure.isActive(sp.m_20148_())) {
                WalkSeizure.start(sp, level, prof, pos, false);
            }
            ModNetwork.sendOverrideFx(sp, "tendril_burst", 35);
            ModNetwork.sendSubtitle(sp, "symbiote.voice.faesaral.dormant_attack", 4,
                    SymbioteStrain.PREDATOR.ordinal());
            // The starting tick ends here; approaching and attacking start on later ticks.
            return;
        }

        BlockPos pos = new BlockPos(
                sp.getPersistentData().m_128451_(DORMANT_HUNT_X),
                sp.getPersistentData().m_128451_(DORMANT_HUNT_Y),
                sp.getPersistentData().m_128451_(DORMANT_HUNT_Z));
        // If the block at the stored position is no longer a dormant sample, the hunt is cleared
        // and any walk seizure is aborted.
        if (!(level.m_8055_(pos).m_60734_() instanceof DormantSampleBlock)) {
            clearDormantHunt(sp, level, prof, "sample_gone");
            return;
        }

        // The armor is forced back on every hunt tick, so switching it off mid-hunt does not last.
        if (!prof.livingArmorActive) {
            LivingArmor.forceOn(sp, level, prof);
        }
        // Squared distance to the block centre, compared with the squared engage distance, so no
        // square root is needed.
        double distSq = sp.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
        if (distSq > ApexConfig.d("faesaral.dormantEngageDistance") * ApexConfig.d("faesaral.dormantEngageDistance")) {
            // Out of range, the walk seizure is restarted if it has ended, and nothing else runs
            // this tick.
            if (!WalkSeizure.isActive(sp.m_20148_())) {
                WalkSeizure.start(sp, level, prof, pos, false);
            }
            return;
        }

        long elapsed = now - sp.getPersistentData().m_128454_(DORMANT_HUNT_STARTED);
        // Grabs fire inside the window from dormantAttackStart to dormantKillDelay, on ticks where
        // the elapsed time leaves remainder 2. With interval 10 and start 0 that is elapsed 2, 12,
        // 22 and so on.
        if (elapsed >= ApexConfig.i("faesaral.dormantAttackStart")
                && elapsed <= ApexConfig.i("faesaral.dormantKillDelay")
                && elapsed % ApexConfig.interval("faesaral.dormantAttackInterval") == 2L) {
            // The grab point is jittered around the block centre by up to ±0.225 horizontally and
            // ±0.175 vertically.
            Vec3 fx = Vec3.m_82512_(pos).m_82520_(
                    (sp.m_217043_().m_188500_() - 0.5) * 0.45,
                    (sp.m_217043_().m_188500_() - 0.5) * 0.35,
                    (sp.m_217043_().m_188500_() - 0.5) * 0.45);
            TendrilFxEntity.spawnGrabAtPoint(level, sp, fx, 18, prof.strain);
            sp.m_21011_(InteractionHand.MAIN_HAND, true);
            ModNetwork.sendOverrideFx(sp, "tendril_burst", 12);
        }

        // The kill check only runs once the player is within engage distance, since the far branch
        // returns first.
        if (elapsed >= ApexConfig.i("faesaral.dormantKillDelay")) {
            // Release the sample's looping sounds, then destroy it without drops.
            DormantSampleBlock.releasePermanentLoops(level, pos);
            // Passing false here destroys the block without drops.
            level.m_46961_(pos, false);
            clearDormantHunt(sp, level, prof, "dormant_symbiote_killed");
        }
    }

    /**
     * Searches a box of ±dormantScanRadius horizontally and ±3 vertically around the player.
     * Radius 8, for example, checks 17 × 7 × 17 = 2023 positions.
     */
    private static BlockPos findDormantSample(ServerPlayer sp, ServerLevel level) {
        BlockPos origin = sp.m_20183_();
        BlockPos best = null;
        double bestScore = Double.MAX_VALUE;
        for (BlockPos p : BlockPos.m_121940_(origin.m_7918_(-ApexConfig.i("faesaral.dormantScanRadius"), -3, -ApexConfig.i("faesaral.dormantScanRadius")),
                origin.m_7918_(ApexConfig.i("faesaral.dormantScanRadius"), 3, ApexConfig.i("faesaral.dormantScanRadius")))) {
            if (!(level.m_8055_(p).m_60734_() instanceof DormantSampleBlock)) continue;
            double dx = p.m_123341_() - origin.m_123341_();
            double dy = p.m_123342_() - origin.m_123342_();
            double dz = p.m_123343_() - origin.m_123343_();
            // The score is the squared distance from the player's block. Because the comparison is
            // strict, the first sample found wins a tie.
            double score = dx * dx + dy * dy + dz * dz;
            if (score < bestScore) {
                bestScore = score;
                best = p.m_7949_();
            }
        }
        // Null when no sample lies in the box, which keeps the caller idle.
        return best;
    }

    private static void clearDormantHunt(ServerPlayer sp, ServerLevel level, SymbioteProfile prof,
            String reason) {
        // All five hunt keys are removed, so the next tick reads the hunt as inactive and goes
        // back to scanning.
        sp.getPersistentData().m_128473_(DORMANT_HUNT_ACTIVE);
        sp.getPersistentData().m_128473_(DORMANT_HUNT_X);
        sp.getPersistentData().m_128473_(DORMANT_HUNT_Y);
        sp.getPersistentData().m_128473_(DORMANT_HUNT_Z);
        sp.getPersistentData().m_128473_(DORMANT_HUNT_STARTED);
        // Only a running walk seizure is aborted, and the reason string is passed on to it.
        if (WalkSeizure.isActive(sp.m_20148_())) {
            WalkSeizure.abort(sp, level, prof, reason);
        }
    }

    private static void tickControl(ServerPlayer sp, ServerLevel level,
                                    SymbioteProfile prof, long now) {
        // No new takeover while a walk seizure is running; that covers one started by the dormant
        // hunt.
        if (WalkSeizure.isActive(sp.m_20148_())) return;
        long last = sp.getPersistentData().m_128454_(LAST_CONTROL);
        boolean armor = prof.livingArmorActive;
        int cooldown = armor
                ? ApexConfig.i("faesaral.controlCooldownArmor")
                : ApexConfig.i("faesaral.controlCooldownBody");
        // The cooldown length depends on whether the armor is on.
        if (now - last < cooldown) return;

        List<LivingEntity> hostiles = hostileTargets(sp, level, ApexConfig.d("faesaral.controlThreatRange"));
        // Combat means at least one hostile target within controlThreatRange. Each mix of armor
        // state and combat has its own chance.
        boolean combat = !hostiles.isEmpty();
        double chance;
        if (armor) {
            chance = combat ? ApexConfig.d("faesaral.controlChanceCombatArmor")
                    : ApexConfig.d("faesaral.controlChanceIdleArmor");
        } else {
            chance = combat ? ApexConfig.d("faesaral.controlChanceCombatBody")
                    : ApexConfig.d("faesaral.controlChanceIdleBody");
        }
        if (sp.m_217043_().m_188500_() > chance) return;

        BlockPos target;
        if (combat) {
            // In combat the player is walked toward the nearest hostile, since hostileTargets
            // sorts by distance.
            target = hostiles.get(0).m_20183_();
        } else {
            // Pick an open-sky spot within faesaral.controlRoamRange.
            target = WalkSeizure.findOpenSkySpot(sp, level, ApexConfig.i("faesaral.controlRoamRange"));
            // When no open-sky spot is found, the attempt ends without stamping the cooldown.
            if (target == null) return;
        }
        // The timestamp is written only when the seizure really starts, so a failed start is tried
        // again on the next control check.
        if (WalkSeizure.start(sp, level, prof, target, false)) {
            sp.getPersistentData().m_128356_(LAST_CONTROL, now);
        }
    }

    /**
     * Hostile living entities within {@code radius} of the player, nearest
     * first: any {@code Enemy}, plus mobs the player hurt or was hurt by.
     * Players are never included.
     */
    private static List<LivingEntity> hostileTargets(ServerPlayer sp, ServerLevel level, double radius) {
        AABB box = sp.m_20191_().m_82400_(radius);
        List<LivingEntity> out = level.m_6443_(
                LivingEntity.class, box,
                e -> {
                    // The player itself and entities failing the first check are left out before
                    // any type test.
                    if (e == sp || !e.m_6084_()) return false;
                    if (e instanceof ServerPlayer) return false;
                    // Any Enemy counts. Other mobs count when their revenge target is this player,
                    // or when they are the entity returned by the same call on the player.
                    if (e instanceof Enemy) return true;
                    LivingEntity revengeTarget = e.m_21188_();
                    if (revengeTarget == sp) return true;
                    LivingEntity lastHurtByPlayer = sp.m_21188_();
                    return lastHurtByPlayer == e;
                });
        // Sorting by squared distance to the player puts the nearest entity first; callers rely on
        // this order.
        out.sort(Comparator.comparingDouble(sp::m_20280_));
        return out;
    }

    /* ============================================================ */
    /*                   Health and armor modifiers                  */
    /* ============================================================ */

    private static void updateHealth(ServerPlayer sp) {
        AttributeInstance attr = sp.m_21051_(Attributes.f_22276_);
        if (attr == null) return;
        // The Cyan Apex check is repeated here because onLogin calls this method for every player.
        if (ApexState.isApex(sp)) {
            double add = ApexConfig.d("faesaral.extraHealth");
            AttributeModifier cur = attr.m_22111_(HEALTH_UUID);
            // The modifier is only re-added when absent or when its value differs from the config
            // by more than 1e-6. That applies config changes without rebuilding the modifier every
            // tick.
            if (cur == null || Math.abs(cur.m_22218_() - add) > 1.0e-6) {
                // The old modifier must be removed first, because a modifier with the same id
                // cannot sit on the attribute twice.
                if (cur != null) attr.m_22130_(cur);
                attr.m_22125_(new AttributeModifier(
                        HEALTH_UUID, "Faesaral extra hearts", add, AttributeModifier.Operation.ADDITION));
            }
        } else {
            removeHealth(sp);
        }
    }

    private static void removeHealth(ServerPlayer sp) {
        AttributeInstance attr = sp.m_21051_(Attributes.f_22276_);
        if (attr == null) return;
        AttributeModifier cur = attr.m_22111_(HEALTH_UUID);
        if (cur != null) {
            attr.m_22130_(cur);
            // After the max drops, current health is clamped to it. For example, 30 health with a
            // new max of 20 is set to 20.
            if (sp.m_21223_() > sp.m_21233_()) {
                sp.m_21153_(sp.m_21233_());
            }
        }
    }

    private static void updateBond500Armor(ServerPlayer sp, SymbioteProfile prof) {
        if (sp == null) return;
        AttributeInstance attr = sp.m_21051_(Attributes.f_22284_);
        if (attr == null) return;
        AttributeModifier cur = attr.m_22111_(BOND_500_ARMOR_UUID);
        // Eligibility needs Cyan Apex, a bonded profile and the milestone bond. Anything else, a
        // null profile included, removes an existing modifier.
        boolean eligible = ApexState.isApex(sp)
                && prof != null
                && prof.stage.isBonded()
                && prof.bond >= ApexConfig.i("faesaral.apexMilestoneBond");
        if (eligible) {
            double add = ApexConfig.d("faesaral.apexMilestoneNaturalArmor");
            // The same replace-on-change rule as updateHealth: the modifier is swapped only when
            // the configured armor value has changed.
            if (cur == null || Math.abs(cur.m_22218_() - add) > 1.0e-6) {
                if (cur != null) attr.m_22130_(cur);
                attr.m_22118_(new AttributeModifier(
                        BOND_500_ARMOR_UUID,
                        "Faesaral apex-milestone natural armor", add, AttributeModifier.Operation.ADDITION));
            }
        } else if (cur != null) {
            attr.m_22130_(cur);
        }
    }

    private static void removeBond500Armor(ServerPlayer sp) {
        if (sp == null) return;
        AttributeInstance attr = sp.m_21051_(Attributes.f_22284_);
        if (attr == null) return;
        AttributeModifier cur = attr.m_22111_(BOND_500_ARMOR_UUID);
        // Removes only this class's modifier by id and leaves other armor modifiers alone.
        if (cur != null) attr.m_22130_(cur);
    }

    private static void syncExistingPlayersTo(ServerPlayer sp) {
        // Walks the server's whole player list and sends each player's state to the newly joined
        // player.
        for (ServerPlayer target : sp.f_8924_.m_6846_().m_11314_()) {
            ApexNetwork.sendTo(sp, target);
        }
    }
}
