package com.obdenix.cyanapex;

import com.scout.symbiote.ability.DeepSeizure;
import com.scout.symbiote.ability.WalkSeizure;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteStrain;
import com.scout.symbiote.tracker.SymbioteTracker;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * "Give Control": the host hands movement over to their bonded symbiote and
 * can take it back at any time.
 *
 * While granted, the host's movement is periodically seized (via the
 * WalkSeizure driver) and aimed at the nearest threat. With no threat in range
 * the symbiote roams to an open-sky spot instead.
 */
public final class ControlGrantEvents {
    private ControlGrantEvents() {}

    /** Host-facing toggle. */
    public static void toggle(ServerPlayer player) {
        if (player == null) return;
        ServerLevel level = player.m_284548_();
        SymbioteProfile profile = SymbioteTracker.get(level).peek(player.m_20148_());
        // With no bonded, awake symbiote the toggle does nothing and sends no message.
        if (profile == null || !profile.stage.isBonded() || profile.isDormant(level.m_46467_())) {
            return;
        }
        // Flips the stored flag, so a second call hands control back.
        boolean granted = !ControlGrantState.isGranted(player);
        ControlGrantState.setGranted(player, granted);
        // Mirror the grant into Rayquaza's own control flag for marked hosts.
        if (RayquazaState.isMarked(player)) {
            player.getPersistentData().m_128379_("rayquaza_control_given", granted);
        }
        String name = displayName(player, profile);
        if (granted) {
            player.m_213846_(Component.m_237113_("You give " + name + " Control"));
            // Immediately take the wheel for general (non-built-in) control.
            if (!RayquazaState.isRayquaza(player)
                    && !BiohazardState.isBiohazard(player)
                    && !NoctyraState.isNoctyra(player)
                    && !VeylState.isVeyl(player)
                    && !NyctusState.isNyctus(player)
                    && !VesperaState.isVespera(player)) {
                startGeneralControl(player, level, profile);
            }
        } else {
            // Give it back cleanly: wind down any seizure still running.
            if (WalkSeizure.isActive(player.m_20148_())) {
                WalkSeizure.abort(player, level, profile, "player_revoked_control");
            }
            if (DeepSeizure.isActive(player.m_20148_())) {
                DeepSeizure.abort(player, level, profile, "player_revoked_control");
            }
            player.m_213846_(Component.m_237113_("You take Control back from " + name));
        }
    }

    /**
     * Re-asserts control while granted: on each re-assert tick with no seizure
     * running, drives the host toward the nearest threat or, failing that, to a
     * roam spot.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!ControlGrantState.isGranted(player)) return;
        ServerLevel level = player.m_284548_();
        SymbioteProfile profile = SymbioteTracker.get(level).peek(player.m_20148_());
        // The grant is dropped without a message. A later toggle is refused until a bonded, awake
        // profile exists again.
        if (profile == null || !profile.stage.isBonded() || profile.isDormant(level.m_46467_())) {
            // Symbiote went dormant/lost — silently drop the grant.
            ControlGrantState.setGranted(player, false);
            return;
        }
        // Specialized phenotypes are excluded from the generic control.
        if (RayquazaState.isRayquaza(player)
                || BiohazardState.isBiohazard(player)
                || NoctyraState.isNoctyra(player)
                || VeylState.isVeyl(player)
                || NyctusState.isNyctus(player)
                || VesperaState.isVespera(player)) return;

        long now = level.m_46467_();
        // The interval must be non-zero. A re-assert fires only when game time is an exact
        // multiple of it, so an interval of 40 fires at ticks 0, 40, 80 and so on.
        if (now % ApexConfig.interval("control.reassertInterval") != 0L) return;
        // Don't stack a new seizure on top of one already running.
        if (WalkSeizure.isActive(player.m_20148_()) || DeepSeizure.isActive(player.m_20148_())) return;

        startGeneralControl(player, level, profile);
    }

    /**
     * Generic control: drag the host toward the nearest threat, or roam to an
     * open-sky spot with nothing in range.
     */
    private static void startGeneralControl(ServerPlayer player, ServerLevel level, SymbioteProfile profile) {
        BlockPos target = nearestThreat(player, level);
        if (target == null) {
            target = WalkSeizure.findOpenSkySpot(player, level, ApexConfig.i("control.roamRange")); // no threat -> just roam
        }
        // With neither a threat nor an open-sky spot, nothing starts. The next re-assert tries
        // again.
        if (target != null) {
            WalkSeizure.start(player, level, profile, target, false);
        }
    }

    /** Nearest hostile or entity fighting the host, or null. */
    private static BlockPos nearestThreat(ServerPlayer player, ServerLevel level) {
        // The box grows by the range on every axis, so it is a cube. Foes in its corners lie
        // farther away than the range.
        AABB box = player.m_20191_().m_82400_(ApexConfig.d("control.threatRange"));
        // Other players never count here, even when they are fighting the host.
        List<LivingEntity> foes = level.m_6443_(LivingEntity.class, box,
                e -> e != player && e.m_6084_() && !(e instanceof ServerPlayer)
                        && (e instanceof Enemy
                        || e.m_21188_() == player
                        || player.m_21214_() == e));
        if (foes.isEmpty()) return null;
        // The list is sorted by the host's distance to each foe. List.sort is stable, so ties keep
        // their query order.
        foes.sort(Comparator.comparingDouble(player::m_20280_));
        // Only the foe's block position is returned, so the seizure heads to where the foe stands
        // now.
        return foes.get(0).m_20183_();
    }

    /**
     * Host-facing symbiote label for player-visible control text: the addon
     * symbiote's name if present, otherwise the strain name.
     */
    public static String displayName(ServerPlayer player, SymbioteProfile profile) {
        // An addon symbiote's name takes precedence, even when the profile is null.
        if (AddonSymbioteUtil.hasAddonSymbiote(player)) {
            return AddonSymbioteUtil.displayName(player);
        }
        SymbioteStrain s = profile == null ? null : profile.strain;
        if (s == null) {
            return "Symbiote";
        }
        // This switch must cover every strain, so a new strain will not compile until it gets a
        // case.
        return switch (s) {
            case GUARDIAN -> "Guardian";
            case PREDATOR -> "Predator";
            case SHADOW -> "Shadow";
            case SCULK -> "Sculk";
            case ROYAL -> "Royal";
        };
    }
}
