/*
 * Runs a per-player climbing mode on the server. When the mode is enabled and requested, it
 * searches the blocks within a bond-dependent reach for a configured number of distinct anchor
 * blocks, spawns one tendril effect entity per anchor, and grants flight while every anchor holds.
 * Persistent player data holds the enabled flag and a snapshot of the player's original mayfly and
 * flying abilities, so they can be restored even after the in-memory entry is gone. tick is the
 * per-tick driver, the two toggles are the player actions, and the logout, clone and dimension
 * hooks clean up. Every path that ends the mode goes through releaseRuntime, which discards the
 * arms and restores the saved abilities.
 */
package com.obdenix.cyanapex;

import com.scout.symbiote.entity.TendrilFxEntity;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class ClimbingState {
    private ClimbingState() {}

    /**
     * Enabled flag kept in persistent data; unlike RUNTIME it outlives the session, so the mode
     * stays enabled across logins and is copied to the new player on clone.
     */
    public static final String ENABLED_KEY = "symexp_climbing_enabled";
    /**
     * Marks that a flight snapshot exists; the two ORIGINAL keys are only read while this is true,
     * and clearPersistedFlightSnapshot removes all four keys together.
     */
    private static final String FLIGHT_SNAPSHOT_KEY = "symexp_climbing_flight_snapshot";
    private static final String ORIGINAL_MAYFLY_KEY = "symexp_climbing_original_mayfly";
    private static final String ORIGINAL_FLYING_KEY = "symexp_climbing_original_flying";
    private static final String FLIGHT_ACTIVE_KEY = "symexp_climbing_flight_active";

    /**
     * In-memory state keyed by player UUID. An entry appears only through toggleFlightRequest and
     * is removed by releaseRuntime. A persisted snapshot with no entry here means the abilities
     * were last changed by a session that no longer exists.
     */
    private static final Map<UUID, RuntimeState> RUNTIME = new HashMap<>();

    /**
     * A null player reads as disabled.
     */
    public static boolean isEnabled(ServerPlayer player) {
        return player != null && player.getPersistentData().m_128471_(ENABLED_KEY);
    }

    public static void toggleEnabled(ServerPlayer player) {
        if (player == null) return;

        // Put back abilities left over from a lost session before toggling, so the toggle starts
        // from the player's own abilities.
        if (!RUNTIME.containsKey(player.m_20148_()) && hasPersistedFlightSnapshot(player)) {
            restorePersistedFlightSnapshot(player);
        }

        // With no eligible profile, the toggle always ends with the mode off, whatever the flag
        // was.
        SymbioteProfile profile = eligibleProfile(player);
        if (profile == null) {
            player.getPersistentData().m_128379_(ENABLED_KEY, false);
            releaseRuntime(player, player.m_284548_(), true);
            player.m_213846_(Component.m_237113_("Toggle Climbing requires an active bonded symbiote."));
            return;
        }

        boolean enabled = !isEnabled(player);
        player.getPersistentData().m_128379_(ENABLED_KEY, enabled);
        // Enabling only sets the flag; anchors and flight start later through toggleFlightRequest.
        if (!enabled) {
            releaseRuntime(player, player.m_284548_(), true);
            player.m_213846_(Component.m_237113_("Climbing disabled."));
        } else {
            player.m_213846_(Component.m_237113_("Climbing enabled. Double-jump to engage the five tether tendrils."));
        }
    }

    /**
     * Works as a press-twice switch: the first call arms the request and the second call releases
     * everything. It does nothing while the mode is disabled.
     */
    public static void toggleFlightRequest(ServerPlayer player) {
        if (player == null || !isEnabled(player)) return;

        if (!RUNTIME.containsKey(player.m_20148_()) && hasPersistedFlightSnapshot(player)) {
            restorePersistedFlightSnapshot(player);
        }

        SymbioteProfile profile = eligibleProfile(player);
        if (profile == null) {
            player.getPersistentData().m_128379_(ENABLED_KEY, false);
            releaseRuntime(player, player.m_284548_(), true);
            player.m_213846_(Component.m_237113_("Climbing disabled: an active bonded symbiote is required."));
            return;
        }

        UUID id = player.m_20148_();
        // First use creates the entry, so RUNTIME only holds players who have pressed this at
        // least once.
        RuntimeState state = RUNTIME.computeIfAbsent(id, k -> new RuntimeState());
        // Release removes the entry, so the next press starts again with a fresh RuntimeState and
        // a new snapshot.
        if (state.requested) {
            releaseRuntime(player, player.m_284548_(), true);
            player.m_213846_(Component.m_237113_("Climbing support released."));
            return;
        }

        state.requested = true;
        // Recorded so tick can notice a dimension change that onDimensionChange did not handle.
        state.dimension = player.m_9236_().m_46472_();
        // Captured before updateAnchors may grant flight, so the snapshot holds the player's own
        // abilities rather than the granted ones.
        captureFlightSnapshot(player, state);

        // Runs the first search at once instead of waiting for tick; the result only picks the
        // message.
        boolean supported = updateAnchors(player, player.m_284548_(), profile, state, true);
        if (supported) {
            player.m_213846_(Component.m_237113_("Climbing engaged: five unique anchors connected."));
        } else {
            player.m_213846_(Component.m_237113_("Climbing armed. Falling until five different blocks come within your current tether reach."));
        }
    }

    /**
     * Per-tick driver. It releases everything for an ineligible player, restores leftover
     * snapshots, handles a changed dimension, searches or revalidates anchors, and then applies
     * either flight or falling.
     */
    public static void tick(ServerPlayer player) {
        if (player == null) return;
        RuntimeState state = RUNTIME.get(player.m_20148_());
        // When m_6084_ reports false, the player is released with abilities restored, and nothing
        // else runs.
        if (!player.m_6084_()) {
            if (state != null || hasPersistedFlightSnapshot(player)) {
                releaseRuntime(player, player.m_284548_(), true);
            }
            return;
        }

        SymbioteProfile profile = eligibleProfile(player);
        if (!isEnabled(player) || profile == null) {
            if (state != null || hasPersistedFlightSnapshot(player)) {
                releaseRuntime(player, player.m_284548_(), true);
            }
            // Reached only when the flag is still set but the profile is gone. Clearing the flag
            // means the message is sent once, not every tick.
            if (isEnabled(player) && profile == null) {
                player.getPersistentData().m_128379_(ENABLED_KEY, false);
                player.m_213846_(Component.m_237113_("Climbing disabled: your symbiote is no longer actively bonded."));
            }
            return;
        }

        if (state == null && hasPersistedFlightSnapshot(player)) {
            restorePersistedFlightSnapshot(player);
        }
        // Only a player who has armed the request goes on to anchor work.
        if (state == null || !state.requested) return;

        ServerLevel level = player.m_284548_();
        ResourceKey<Level> dimension = level.m_46472_();
        // The dimension changed without onDimensionChange. Only the stored ids are reset here; the
        // entities in the old level are not looked up.
        if (state.dimension != null && !state.dimension.equals(dimension)) {
            Arrays.fill(state.armEntityIds, -1);
            state.anchors.clear();
            loseSupport(player, state);
        }
        state.dimension = dimension;

        long now = level.m_46467_();
        // While supported, anchors are rechecked every tick. Otherwise the search waits for the
        // retry interval. For example, with 10 retry ticks and a last search at tick 100, tick 105
        // skips and tick 110 searches.
        if (state.supported || now - state.lastSearchTick >= ApexConfig.i("climbing.searchRetryTicks")) {
            state.lastSearchTick = now;
            updateAnchors(player, level, profile, state, false);
        }

        if (state.supported) {
            // While supported, flight is reasserted each tick, f_19789_ is zeroed and arm
            // lifetimes are pushed forward; otherwise falling abilities are applied.
            ensureFlight(player, state, false);
            player.f_19789_ = 0.0f;
            refreshArmLifetimes(level, state);
        } else {
            ensureFalling(player, state);
        }
    }

    public static void onLogout(ServerPlayer player) {
        if (player != null) {
            releaseRuntime(player, player.m_284548_(), true);
        }
    }

    /**
     * The enabled flag carries over to the new player. Runtime state and restored abilities are
     * handled through the old player, and the new player starts with no snapshot keys.
     */
    public static void onClone(ServerPlayer oldPlayer, ServerPlayer newPlayer) {
        if (oldPlayer == null || newPlayer == null) return;
        boolean enabled = oldPlayer.getPersistentData().m_128471_(ENABLED_KEY);
        releaseRuntime(oldPlayer, oldPlayer.m_284548_(), true);
        newPlayer.getPersistentData().m_128379_(ENABLED_KEY, enabled);
        clearPersistedFlightSnapshot(newPlayer);
    }

    /**
     * Arms live in the level the player left, so they must be discarded there before the ids are
     * reset. Players without runtime state are ignored.
     */
    public static void onDimensionChange(ServerPlayer player, ResourceKey<Level> oldDimension) {
        if (player == null) return;
        RuntimeState state = RUNTIME.get(player.m_20148_());
        if (state == null) return;

        MinecraftServer server = player.m_20194_();
        if (server != null && oldDimension != null) {
            ServerLevel oldLevel = server.m_129880_(oldDimension);
            if (oldLevel != null) {
                discardAllArms(oldLevel, state);
            }
        }

        state.anchors.clear();
        Arrays.fill(state.armEntityIds, -1);
        state.dimension = player.m_9236_().m_46472_();
        loseSupport(player, state);
    }

    /**
     * Returns null when there is no profile, when it is not bonded, or when it is dormant at the
     * current game time.
     */
    private static SymbioteProfile eligibleProfile(ServerPlayer player) {
        if (player == null) return null;
        ServerLevel level = player.m_284548_();
        SymbioteProfile profile = SymbioteTracker.get(level).peek(player.m_20148_());
        if (profile == null || !profile.stage.isBonded()) return null;
        if (profile.isDormant(level.m_46467_())) return null;
        return profile;
    }

    /**
     * Checks tiers from 5 down and returns the first whose bond threshold is met, capped by
     * maxReachCap. For example, with bondTier3 at 60 and bondTier2 at 40, a bond of 50 gets
     * reachTier2. Bonds below bondTier1 get reachTier0.
     */
    public static double reachForBond(int bond) {
        if (bond >= ApexConfig.i("climbing.bondTier5")) return Math.min(ApexConfig.d("climbing.maxReachCap"), ApexConfig.d("climbing.reachTier5"));
        if (bond >= ApexConfig.i("climbing.bondTier4")) return Math.min(ApexConfig.d("climbing.maxReachCap"), ApexConfig.d("climbing.reachTier4"));
        if (bond >= ApexConfig.i("climbing.bondTier3")) return Math.min(ApexConfig.d("climbing.maxReachCap"), ApexConfig.d("climbing.reachTier3"));
        if (bond >= ApexConfig.i("climbing.bondTier2")) return Math.min(ApexConfig.d("climbing.maxReachCap"), ApexConfig.d("climbing.reachTier2"));
        if (bond >= ApexConfig.i("climbing.bondTier1")) return Math.min(ApexConfig.d("climbing.maxReachCap"), ApexConfig.d("climbing.reachTier1"));
        return Math.min(ApexConfig.d("climbing.maxReachCap"), ApexConfig.d("climbing.reachTier0"));
    }

    /**
     * Works all-or-nothing: returns true only when every slot holds a distinct valid anchor. It
     * then spawns or retargets arms and grants flight; otherwise it discards all arms and drops
     * support. The immediate argument is not read here.
     */
    private static boolean updateAnchors(ServerPlayer player, ServerLevel level, SymbioteProfile profile, RuntimeState state, boolean immediate) {
        double reach = Math.min(ApexConfig.d("climbing.maxReachCap"), reachForBond(profile.bond));

        // Anchors are indexed by slot, so an anchor that is still valid keeps its slot and its
        // arm.
        List<BlockPos> oldAnchors = new ArrayList<>(state.anchors);
        List<BlockPos> newAnchors = new ArrayList<>(ApexConfig.i("climbing.armCount"));
        for (int i = 0; i < ApexConfig.i("climbing.armCount"); i++) newAnchors.add(null);
        Set<BlockPos> used = new HashSet<>();

        for (int i = 0; i < ApexConfig.i("climbing.armCount"); i++) {
            BlockPos old = i < oldAnchors.size() ? oldAnchors.get(i) : null;
            // used.add rejects a position already claimed by an earlier slot, so duplicate old
            // anchors leave a slot empty.
            if (old != null && isValidAnchor(player, level, old, reach) && used.add(old)) {
                newAnchors.set(i, old);
            }
        }

        int missing = 0;
        for (BlockPos pos : newAnchors) if (pos == null) missing++;
        if (missing > 0) {
            // Candidates leave out positions already kept, and each chosen one is taken out of the
            // list, so no slot gets a block twice.
            List<BlockPos> candidates = findAnchorCandidates(player, level, used, reach);
            for (int i = 0; i < ApexConfig.i("climbing.armCount"); i++) {
                if (newAnchors.get(i) != null) continue;
                BlockPos oldForSlot = i < oldAnchors.size() ? oldAnchors.get(i) : null;
                // A slot that had an anchor before counts as reconnecting, which weights the
                // direction of travel more heavily in the choice.
                boolean reconnecting = oldForSlot != null;
                BlockPos chosen = chooseSpreadAnchor(player, candidates, used, reconnecting, reach);
                // Running out of candidates leaves empty slots, which makes the check below fail.
                if (chosen == null) break;
                newAnchors.set(i, chosen);
                used.add(chosen);
                candidates.remove(chosen);
            }
        }

        for (BlockPos pos : newAnchors) {
            // One empty slot is enough to drop every arm and lose support; partial support is
            // never kept.
            if (pos == null) {
                if (state.supported || !state.anchors.isEmpty()) {
                    discardAllArms(level, state);
                    state.anchors.clear();
                }
                loseSupport(player, state);
                return false;
            }
        }

        if (new HashSet<>(newAnchors).size() != ApexConfig.i("climbing.armCount")) {
            discardAllArms(level, state);
            state.anchors.clear();
            loseSupport(player, state);
            return false;
        }

        while (state.anchors.size() < ApexConfig.i("climbing.armCount")) state.anchors.add(null);
        // Only slots whose anchor changed get a new arm; unchanged slots keep their entity and are
        // retargeted.
        for (int i = 0; i < ApexConfig.i("climbing.armCount"); i++) {
            BlockPos old = state.anchors.get(i);
            BlockPos next = newAnchors.get(i);
            if (!next.equals(old)) {
                discardArm(level, state, i);
                state.anchors.set(i, next);
                spawnArm(level, player, profile, state, i, next);
            } else {
                ensureArmExists(level, player, profile, state, i, next);
            }
        }

        // caughtNow is true only on the change from unsupported to supported, so vertical velocity
        // is zeroed once on the catch and not every tick.
        boolean wasSupported = state.supported;
        state.supported = true;
        ensureFlight(player, state, !wasSupported);
        return true;
    }

    /**
     * Scans a cube of side 2*ceil(reach)+1 around the player's block, then keeps positions within
     * reach of the player's position, measured to the block centre, that pass the same block tests
     * as isValidAnchor. For example, reach 4.5 gives radius 5, or 11*11*11 = 1331 positions
     * checked.
     */
    private static List<BlockPos> findAnchorCandidates(ServerPlayer player, ServerLevel level, Set<BlockPos> used, double reach) {
        int searchRadius = (int) Math.ceil(reach);
        double reachSqr = reach * reach;
        BlockPos center = player.m_20183_();

        BlockPos min = center.m_7918_(-searchRadius, -searchRadius, -searchRadius);
        BlockPos max = center.m_7918_(searchRadius, searchRadius, searchRadius);
        List<BlockPos> candidates = new ArrayList<>();
        Vec3 playerPos = player.m_20182_();
        for (BlockPos cursor : BlockPos.m_121940_(min, max)) {
            BlockPos pos = cursor.m_7949_();
            if (used.contains(pos)) continue;
            Vec3 blockCenter = Vec3.m_82512_(pos);
            if (playerPos.m_82557_(blockCenter) > reachSqr) continue;
            BlockState blockState = level.m_8055_(pos);
            if (blockState.m_60795_()) continue;
            if (!blockState.m_60819_().m_76178_()) continue;
            if (blockState.m_60812_(level, pos).m_83281_()) continue;
            candidates.add(pos);
        }
        return candidates;
    }

    /**
     * Scores each candidate by angular spread from the occupied anchors as seen from the player,
     * physical distance from them, how far it is toward the reach limit, and how well it lines up
     * with the current motion. The highest score wins; null is returned only for an empty list.
     */
    private static BlockPos chooseSpreadAnchor(ServerPlayer player, List<BlockPos> candidates, Set<BlockPos> used, boolean reconnecting, double reach) {
        if (candidates.isEmpty()) return null;
        Vec3 playerPos = player.m_20182_();
        Vec3 motion = player.m_20184_();
        double motionLenSqr = motion.f_82479_ * motion.f_82479_ + motion.f_82480_ * motion.f_82480_ + motion.f_82481_ * motion.f_82481_;
        // 0.0025 is 0.05 squared, so speeds below 0.05 per tick ignore heading. A length of 1 then
        // avoids dividing by zero.
        boolean hasMotion = motionLenSqr > 0.0025D;
        double motionLen = hasMotion ? Math.sqrt(motionLenSqr) : 1.0D;
        double mx = motion.f_82479_ / motionLen;
        double my = motion.f_82480_ / motionLen;
        double mz = motion.f_82481_ / motionLen;

        BlockPos best = null;
        double bestScore = -Double.MAX_VALUE;
        for (BlockPos candidate : candidates) {
            Vec3 c = Vec3.m_82512_(candidate);
            double dx = c.f_82479_ - playerPos.f_82479_;
            double dy = c.f_82480_ - playerPos.f_82480_;
            double dz = c.f_82481_ - playerPos.f_82481_;
            double distSqr = dx * dx + dy * dy + dz * dz;
            // A candidate centred on the player's position has no direction and is skipped.
            if (distSqr <= 1.0E-6D) continue;
            double dist = Math.sqrt(distSqr);
            double nx = dx / dist;
            double ny = dy / dist;
            double nz = dz / dist;

            // 1 - dot ranges from 0 (same direction as an occupied anchor) to 2 (directly
            // opposite), so 2.0 is the largest possible starting value.
            double minAngularSeparation = 2.0D;
            double minBlockSeparation = reach;
            for (BlockPos occupied : used) {
                Vec3 o = Vec3.m_82512_(occupied);
                double odx = o.f_82479_ - playerPos.f_82479_;
                double ody = o.f_82480_ - playerPos.f_82480_;
                double odz = o.f_82481_ - playerPos.f_82481_;
                double olenSqr = odx * odx + ody * ody + odz * odz;
                if (olenSqr > 1.0E-6D) {
                    double olen = Math.sqrt(olenSqr);
                    double dot = nx * (odx / olen) + ny * (ody / olen) + nz * (odz / olen);
                    dot = Math.max(-1.0D, Math.min(1.0D, dot));
                    minAngularSeparation = Math.min(minAngularSeparation, 1.0D - dot);
                }
                double bdx = c.f_82479_ - o.f_82479_;
                double bdy = c.f_82480_ - o.f_82480_;
                double bdz = c.f_82481_ - o.f_82481_;
                minBlockSeparation = Math.min(minBlockSeparation, Math.sqrt(bdx * bdx + bdy * bdy + bdz * bdz));
            }
            // With nothing occupied yet, fixed middle values stand in, so the first pick is driven
            // by reach and heading.
            if (used.isEmpty()) {
                minAngularSeparation = 1.0D;
                minBlockSeparation = reach * 0.5D;
            }

            // The weights are angular up to 8, spread up to 2 (full at 6 blocks apart), reach up
            // to 0.85, and heading from -1.25 to 1.25, or -3.25 to 3.25 when reconnecting. For
            // example, a candidate directly opposite the only occupied anchor gets 2 * 4 = 8 from
            // angle alone.
            double angularScore = minAngularSeparation * 4.0D;
            double physicalSpreadScore = Math.min(1.0D, minBlockSeparation / 6.0D) * 2.0D;
            double reachScore = Math.min(1.0D, dist / reach) * 0.85D;
            double headingScore = 0.0D;
            if (hasMotion) {
                double headingDot = nx * mx + ny * my + nz * mz;
                headingScore = headingDot * (reconnecting ? 3.25D : 1.25D);
            }

            double score = angularScore + physicalSpreadScore + reachScore + headingScore;
            // Small distance penalty so otherwise equal candidates favour the nearer block.
            score -= dist * 0.002D;

            // With strict comparison, an exact tie keeps the candidate met first in list order.
            if (score > bestScore) {
                bestScore = score;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * Applies the same distance and block tests as findAnchorCandidates; a null position is
     * invalid.
     */
    private static boolean isValidAnchor(ServerPlayer player, ServerLevel level, BlockPos pos, double reach) {
        if (pos == null) return false;
        if (player.m_20182_().m_82557_(Vec3.m_82512_(pos)) > reach * reach) return false;
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) return false;
        if (!state.m_60819_().m_76178_()) return false;
        if (state.m_60812_(level, pos).m_83281_()) return false;
        return true;
    }

    /**
     * Moves the block centre 0.501 along the axis where it is farthest from the m_146892_ point,
     * toward that point, which lands just outside the face turned toward the player. Ties favour
     * x, then y. For example, a delta of (3, -1, 0.5) moves x by +0.501.
     */
    private static Vec3 anchorPoint(ServerPlayer player, BlockPos pos) {
        Vec3 center = Vec3.m_82512_(pos);
        Vec3 delta = player.m_146892_().m_82546_(center);
        double ax = Math.abs(delta.f_82479_);
        double ay = Math.abs(delta.f_82480_);
        double az = Math.abs(delta.f_82481_);
        double x = center.f_82479_;
        double y = center.f_82480_;
        double z = center.f_82481_;
        if (ax >= ay && ax >= az) x += delta.f_82479_ >= 0.0D ? 0.501D : -0.501D;
        else if (ay >= ax && ay >= az) y += delta.f_82480_ >= 0.0D ? 0.501D : -0.501D;
        else z += delta.f_82481_ >= 0.0D ? 0.501D : -0.501D;
        return new Vec3(x, y, z);
    }

    private static void spawnArm(ServerLevel level, ServerPlayer player, SymbioteProfile profile, RuntimeState state, int slot, BlockPos anchor) {
        Vec3 point = anchorPoint(player, anchor);
        TendrilFxEntity arm = TendrilFxEntity.spawnGrabAtPoint(level, player, point, ApexConfig.i("climbing.armLifetime"), profile.strain);
        // With no arm entity, the slot is marked -1 so ensureArmExists spawns again on the next
        // update.
        if (arm == null) {
            state.armEntityIds[slot] = -1;
            return;
        }
        arm.setReachTicksOverride(6);
        arm.setUseBackOrigin(false);
        arm.setArmKind(0);
        arm.setHoverBaseAngle(0f);
        // The arc varies by slot modulo 3 (0.20, 0.26, 0.32), and the angle spreads slots evenly
        // around a circle. For example, 5 arms sit 72 degrees apart.
        arm.setArc(0.20f + (slot % 3) * 0.06f, (float)(Math.PI * 2.0 * slot / ApexConfig.i("climbing.armCount")));
        arm.setThick(false);
        arm.setGirth(1.25f);
        // The entity id is the only link to the arm; later lookups use it in whichever level is
        // passed in.
        state.armEntityIds[slot] = arm.m_19879_();
    }

    /**
     * Reuses the slot's arm if it is still present and not flagged by m_213877_, retargeting it
     * and extending its lifetime. Otherwise it spawns a replacement.
     */
    private static void ensureArmExists(ServerLevel level, ServerPlayer player, SymbioteProfile profile, RuntimeState state, int slot, BlockPos anchor) {
        int id = state.armEntityIds[slot];
        Entity e = id >= 0 ? level.m_6815_(id) : null;
        if (e instanceof TendrilFxEntity arm && !arm.m_213877_()) {
            Vec3 point = anchorPoint(player, anchor);
            arm.setTargetPos(point.f_82479_, point.f_82480_, point.f_82481_);
            // The lifetime is set relative to the arm's f_19797_, so each refresh pushes expiry
            // armLifetime ticks ahead.
            arm.setLifetime(arm.f_19797_ + ApexConfig.i("climbing.armLifetime"));
        } else {
            state.armEntityIds[slot] = -1;
            spawnArm(level, player, profile, state, slot, anchor);
        }
    }

    private static void refreshArmLifetimes(ServerLevel level, RuntimeState state) {
        for (int id : state.armEntityIds) {
            if (id < 0) continue;
            Entity e = level.m_6815_(id);
            if (e instanceof TendrilFxEntity arm && !arm.m_213877_()) {
                arm.setLifetime(arm.f_19797_ + ApexConfig.i("climbing.armLifetime"));
            }
        }
    }

    /**
     * Slots outside the configured count are ignored. Within range, the id is always reset to -1,
     * even when no matching entity is found.
     */
    private static void discardArm(ServerLevel level, RuntimeState state, int slot) {
        if (slot < 0 || slot >= ApexConfig.i("climbing.armCount")) return;
        int id = state.armEntityIds[slot];
        if (id >= 0) {
            Entity e = level.m_6815_(id);
            if (e instanceof TendrilFxEntity) e.m_146870_();
        }
        state.armEntityIds[slot] = -1;
    }

    private static void discardAllArms(ServerLevel level, RuntimeState state) {
        for (int i = 0; i < ApexConfig.i("climbing.armCount"); i++) discardArm(level, state, i);
    }

    /**
     * Takes the snapshot at most once per RuntimeState and mirrors it into persistent data, so
     * abilities can be restored after the runtime entry is lost.
     */
    private static void captureFlightSnapshot(ServerPlayer player, RuntimeState state) {
        if (state.flightSnapshotTaken) return;
        Abilities abilities = player.m_150110_();
        state.originalMayFly = abilities.f_35936_;
        state.originalFlying = abilities.f_35935_;
        state.flightSnapshotTaken = true;
        player.getPersistentData().m_128379_(FLIGHT_SNAPSHOT_KEY, true);
        player.getPersistentData().m_128379_(ORIGINAL_MAYFLY_KEY, state.originalMayFly);
        player.getPersistentData().m_128379_(ORIGINAL_FLYING_KEY, state.originalFlying);
        player.getPersistentData().m_128379_(FLIGHT_ACTIVE_KEY, false);
    }

    /**
     * Takes the snapshot if none exists, then forces mayfly and flying on. m_6885_ is called only
     * when either value was actually off.
     */
    private static void ensureFlight(ServerPlayer player, RuntimeState state, boolean caughtNow) {
        captureFlightSnapshot(player, state);
        Abilities abilities = player.m_150110_();
        boolean changed = !abilities.f_35936_ || !abilities.f_35935_;
        abilities.f_35936_ = true;
        abilities.f_35935_ = true;
        player.getPersistentData().m_128379_(FLIGHT_ACTIVE_KEY, true);
        if (caughtNow) {
            Vec3 velocity = player.m_20184_();
            player.m_20334_(velocity.f_82479_, 0.0D, velocity.f_82481_);
            player.f_19789_ = 0.0f;
        }
        if (changed) player.m_6885_();
    }

    /**
     * Does nothing without a snapshot. Otherwise it stops flying but returns mayfly to its
     * original value, so a player who could already fly keeps that ability.
     */
    private static void ensureFalling(ServerPlayer player, RuntimeState state) {
        if (!state.flightSnapshotTaken) return;
        Abilities abilities = player.m_150110_();
        boolean changed = abilities.f_35935_ || abilities.f_35936_ != state.originalMayFly;
        abilities.f_35935_ = false;
        abilities.f_35936_ = state.originalMayFly;
        player.getPersistentData().m_128379_(FLIGHT_ACTIVE_KEY, false);
        if (changed) player.m_6885_();
    }

    /**
     * Both branches apply falling abilities; only an unsupported-to-supported history changes the
     * flag.
     */
    private static void loseSupport(ServerPlayer player, RuntimeState state) {
        if (!state.supported) {
            ensureFalling(player, state);
            return;
        }
        state.supported = false;
        ensureFalling(player, state);
    }

    /**
     * Removes the runtime entry and its arms, then restores abilities. The in-memory snapshot is
     * preferred and the persisted one is the fallback. Every caller shown passes true for
     * restoreFlight.
     */
    private static void releaseRuntime(ServerPlayer player, ServerLevel level, boolean restoreFlight) {
        RuntimeState state = RUNTIME.remove(player.m_20148_());
        if (state != null) {
            discardAllArms(level, state);
            state.anchors.clear();
        }
        if (!restoreFlight) return;
        if (state != null && state.flightSnapshotTaken) {
            restoreFlight(player, state.originalMayFly, state.originalFlying);
            clearPersistedFlightSnapshot(player);
        } else {
            restorePersistedFlightSnapshot(player);
        }
    }

    private static boolean hasPersistedFlightSnapshot(ServerPlayer player) {
        return player != null && player.getPersistentData().m_128471_(FLIGHT_SNAPSHOT_KEY);
    }

    /**
     * Reads the saved mayfly and flying values, applies them, and removes the keys so they cannot
     * be applied twice.
     */
    private static void restorePersistedFlightSnapshot(ServerPlayer player) {
        if (!hasPersistedFlightSnapshot(player)) return;
        boolean mayFly = player.getPersistentData().m_128471_(ORIGINAL_MAYFLY_KEY);
        boolean flying = player.getPersistentData().m_128471_(ORIGINAL_FLYING_KEY);
        restoreFlight(player, mayFly, flying);
        clearPersistedFlightSnapshot(player);
    }

    /**
     * Calls m_6885_ only when a value actually changes.
     */
    private static void restoreFlight(ServerPlayer player, boolean mayFly, boolean flying) {
        Abilities abilities = player.m_150110_();
        boolean changed = abilities.f_35936_ != mayFly || abilities.f_35935_ != flying;
        abilities.f_35936_ = mayFly;
        abilities.f_35935_ = flying;
        if (changed) player.m_6885_();
    }

    private static void clearPersistedFlightSnapshot(ServerPlayer player) {
        player.getPersistentData().m_128473_(FLIGHT_SNAPSHOT_KEY);
        player.getPersistentData().m_128473_(ORIGINAL_MAYFLY_KEY);
        player.getPersistentData().m_128473_(ORIGINAL_FLYING_KEY);
        player.getPersistentData().m_128473_(FLIGHT_ACTIVE_KEY);
    }

    /**
     * Session-only state for one player: the request and support flags, the in-memory copy of the
     * original abilities, the search timer, the dimension, and the anchor and arm-id slots.
     */
    private static final class RuntimeState {
        boolean requested;
        boolean supported;
        boolean flightSnapshotTaken;
        boolean originalMayFly;
        boolean originalFlying;
        /**
         * Starts far negative, so the retry-interval check in tick passes on the first tick.
         */
        long lastSearchTick = -2305843009213693952L;
        ResourceKey<Level> dimension;
        /**
         * Indexed by slot; updateAnchors pads it with nulls up to armCount before filling it.
         */
        final List<BlockPos> anchors = new ArrayList<>(ApexConfig.i("climbing.armCount"));
        final int[] armEntityIds = new int[ApexConfig.i("climbing.armCount")];

        RuntimeState() {
            // -1 marks a slot with no arm entity.
            Arrays.fill(armEntityIds, -1);
        }
    }

}
