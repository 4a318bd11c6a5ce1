/*
 * Changes how many mantle tendrils deploy spawns and how far apart they sit, by phenotype. The
 * HEAD hook picks a count into a thread-local. During the same call, the two constant hooks swap
 * the literal 5 for that count and 4.0F for its spacing, and the RETURN hook clears the count. For
 * a visible Apex mantle, the RETURN hook also reworks the per-player slot map: it retracts
 * tendrils outside the centre and outer bands and adds one tendril at each side offset of 1.5.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.TendrilMantle;
import com.scout.symbiote.entity.TendrilFxEntity;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.ApexState;
import com.obdenix.cyanapex.BiohazardState;
import com.obdenix.cyanapex.JuggernautState;
import com.obdenix.cyanapex.KikoState;
import com.obdenix.cyanapex.MaeveState;
import com.obdenix.cyanapex.NexusState;
import com.obdenix.cyanapex.NoctyraState;
import com.obdenix.cyanapex.NyctusState;
import com.obdenix.cyanapex.PlasmaState;
import com.obdenix.cyanapex.RayquazaState;
import com.obdenix.cyanapex.ReaperState;
import com.obdenix.cyanapex.RookState;
import com.obdenix.cyanapex.StrawberryState;
import com.obdenix.cyanapex.TenacityState;
import com.obdenix.cyanapex.VesperaState;
import com.obdenix.cyanapex.VexrenState;
import com.obdenix.cyanapex.VeylState;
import com.obdenix.cyanapex.ViridianState;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adjusts the tendril mantle count and spacing per phenotype.
 */
@Mixin(value = TendrilMantle.class, remap = false)
public abstract class TendrilMantleMixin {

    /**
     * Shadowed per-player state of the target class. ACTIVE lists tendril entity ids and SLOTS
     * maps each lateral offset to the entity id in it; the code here edits both together so they
     * stay in step.
     */
    @Shadow @Final private static Map<UUID, List<Integer>> ACTIVE;
    @Shadow @Final private static Map<UUID, Map<Float, Integer>> SLOTS;

    /**
     * Count chosen for the current deploy call. The constant hooks have no player argument, so the
     * HEAD hook passes the choice through this per-thread value; the default 5 means no change.
     */
    private static final ThreadLocal<Integer> CYANAPEX$MANTLE_COUNT = ThreadLocal.withInitial(() -> 5);

    @Inject(method = "deploy(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;I)V",
            at = @At("HEAD"), cancellable = true)
    private static void addon$beginDeploy(ServerPlayer player, ServerLevel level, SymbioteProfile profile, int holdTicks, CallbackInfo ci) {
        // A hidden Apex mantle or a furled Rayquaza mantle skips deploy entirely. Cancelling also
        // skips the RETURN hook, so the count is left at the neutral 5.
        if ((ApexState.isApex(player) && ApexState.isMantleHidden(player))
                || (RayquazaState.isRayquaza(player) && profile.mantleFurled)) {
            CYANAPEX$MANTLE_COUNT.set(5);
            ci.cancel();
            return;
        }
        // The first matching phenotype wins, so a player who matches several gets the earliest
        // count in this chain. Apex is checked last and gets 9 only when no earlier phenotype
        // matches.
        if (NexusState.isNexus(player)) {
            CYANAPEX$MANTLE_COUNT.set(2);
        } else if (ViridianState.isViridian(player)) {
            CYANAPEX$MANTLE_COUNT.set(3);
        } else if (KikoState.isKiko(player)) {
            CYANAPEX$MANTLE_COUNT.set(4);
        } else if (PlasmaState.isPlasma(player)) {
            CYANAPEX$MANTLE_COUNT.set(5);
        } else if (VexrenState.isVexren(player)) {
            CYANAPEX$MANTLE_COUNT.set(5);
        } else if (TenacityState.isTenacity(player)) {
            CYANAPEX$MANTLE_COUNT.set(5);
        } else if (RayquazaState.isRayquaza(player)) {
            CYANAPEX$MANTLE_COUNT.set(5);
        } else if (ReaperState.isReaper(player)) {
            CYANAPEX$MANTLE_COUNT.set(5);
        } else if (StrawberryState.isStrawberry(player)) {
            CYANAPEX$MANTLE_COUNT.set(5);
        } else if (RookState.isRook(player)) {
            CYANAPEX$MANTLE_COUNT.set(5);
        } else if (JuggernautState.isJuggernaut(player)) {
            CYANAPEX$MANTLE_COUNT.set(5);
        } else if (BiohazardState.isBiohazard(player)) {
            CYANAPEX$MANTLE_COUNT.set(5);
        } else if (NoctyraState.isNoctyra(player)) {
            CYANAPEX$MANTLE_COUNT.set(5);
        } else if (NyctusState.isNyctus(player)) {
            CYANAPEX$MANTLE_COUNT.set(5);
        } else if (VesperaState.isVespera(player)) {
            CYANAPEX$MANTLE_COUNT.set(4);
        } else if (VeylState.isVeyl(player)) {
            CYANAPEX$MANTLE_COUNT.set(9);
        } else if (MaeveState.isMaeve(player)) {
            CYANAPEX$MANTLE_COUNT.set(9);
        } else if (ApexState.isApex(player)) {
            CYANAPEX$MANTLE_COUNT.set(9);
        } else {
            CYANAPEX$MANTLE_COUNT.set(5);
        }
    }

    @Inject(method = "deploy(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;I)V",
            at = @At("RETURN"))
    private static void addon$endDeploy(ServerPlayer player, ServerLevel level, SymbioteProfile profile, int holdTicks, CallbackInfo ci) {
        // Only a visible Apex mantle gets the slot rework; the thread-local is cleared for every
        // player afterwards.
        if (ApexState.isApex(player) && !ApexState.isMantleHidden(player)) {
            pruneFaesaralCenterSlots(player, level);
            addFaesaralOuterSlots(player, level, profile, holdTicks);
        }
        CYANAPEX$MANTLE_COUNT.remove();
    }

    @ModifyConstant(method = "deploy(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;I)V",
            constant = @Constant(intValue = 5))
    private static int addon$mantleCount(int original) {
        int count = CYANAPEX$MANTLE_COUNT.get();
        // Only 2, 3, 4 and 9 replace the literal; any other count, including 5, leaves the
        // original in place.
        return count == 2 || count == 3 || count == 4 || count == 9 ? count : original;
    }

    @ModifyConstant(method = "deploy(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;Lcom/scout/symbiote/tracker/SymbioteProfile;I)V",
            constant = @Constant(floatValue = 4.0F))
    private static float addon$mantleSpacing(float original) {
        int count = CYANAPEX$MANTLE_COUNT.get();
        // Spacing tracks the count as count minus one: 2 gives 1.0, 3 gives 2.0, 4 gives 3.0, 9
        // gives 8.0, and 5 keeps the original 4.0.
        if (count == 2) {
            return 1.0F;
        }
        if (count == 3) {
            return 2.0F;
        }
        if (count == 4) {
            return 3.0F;
        }
        return count == 9 ? 8.0F : original;
    }

    /**
     * Walks the player's SLOTS entries and drops every tendril whose offset lies outside two kept
     * bands: a centre band of magnitude 0.749 to 1.001, and the outer offsets of plus or minus
     * 1.5. For example, offsets of -1.0 and 1.5 stay, while 0.5 or 2.0 is retracted and removed. A
     * missing or empty slot map ends the call early.
     */
    private static void pruneFaesaralCenterSlots(ServerPlayer player, ServerLevel level) {
        UUID id = player.m_20148_();
        Map<Float, Integer> slots = SLOTS.get(id);
        List<Integer> active = ACTIVE.get(id);
        if (slots == null || slots.isEmpty()) return;
        Iterator<Map.Entry<Float, Integer>> it = slots.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Float, Integer> entry = it.next();
            float lateral = entry.getKey();
            float abs = Math.abs(lateral);
            boolean centerSlot = abs >= 0.749F && abs <= 1.001F;
            boolean outerSlot = Math.abs(abs - 1.5F) < 0.001F;
            if (centerSlot || outerSlot) continue;
            int entityId = entry.getValue();
            // Retraction is scheduled only when the id still resolves to a tendril entity that
            // passes the check; the slot and the id are removed either way.
            Entity entity = level.m_6815_(entityId);
            if (entity instanceof TendrilFxEntity tendril && tendril.m_6084_()) {
                tendril.scheduleRetract(tendril.f_19797_);
            }
            // The Integer cast selects List.remove(Object), so the id is removed by value rather
            // than used as an index.
            if (active != null) active.remove((Integer) entityId);
            // Removing through the iterator keeps the loop valid while the map shrinks.
            it.remove();
        }
    }

    private static void addFaesaralOuterSlots(ServerPlayer player, ServerLevel level, SymbioteProfile profile, int holdTicks) {
        UUID id = player.m_20148_();
        List<Integer> active = ACTIVE.get(id);
        Map<Float, Integer> slots = SLOTS.get(id);
        // Without both per-player collections, no outer tendrils are added.
        if (active == null || slots == null) return;
        spawnFaesaralOuterSlot(player, level, profile, holdTicks, active, slots, -1.5F);
        spawnFaesaralOuterSlot(player, level, profile, holdTicks, active, slots, 1.5F);
    }

    private static void spawnFaesaralOuterSlot(ServerPlayer player, ServerLevel level, SymbioteProfile profile, int holdTicks,
                                               List<Integer> active, Map<Float, Integer> slots, float lateral) {
        // An offset already in SLOTS is left alone, so repeated deploys never stack a second
        // tendril on the same side. The pruning pass also keeps these offsets.
        if (slots.containsKey(lateral)) return;
        // Lifetime covers the 10-tick reach, the hold and 20 further ticks. With holdTicks of 20,
        // the tendril lives 50 ticks and starts retracting at tick 30.
        int lifetime = 10 + holdTicks + 16 + 4;
        TendrilFxEntity tendril = TendrilFxEntity.spawnMantleTendril(level, player, lifetime, profile.strain, lateral);
        tendril.setReachTicksOverride(10);
        tendril.scheduleRetract(10 + holdTicks);
        int entityId = tendril.m_19879_();
        // The new id goes into both ACTIVE and SLOTS, so later passes over either collection see
        // it.
        active.add(entityId);
        slots.put(lateral, entityId);
    }
}
