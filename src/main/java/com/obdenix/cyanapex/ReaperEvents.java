package com.obdenix.cyanapex;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Per-tick upkeep for the Reaper phenotype: re-asserts its mark and keeps reaper.baseSpeedBonus
 * on the movement speed while the player is Reaper.
 */
public final class ReaperEvents {
    private static final UUID SPEED_UUID = UUID.fromString("5b7e2f0c-3d41-4c8e-9a57-1f6d2b8c4e93");

    private ReaperEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(final TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || !ReaperState.isReaper(player)) {
            return;
        }
        PhenotypeSwitch.reassert(player, ReaperState.NBT_KEY);
        JuggernautEvents.keepModifier(player, Attributes.f_22279_, SPEED_UUID, "Reaper speed",
                ApexConfig.d("reaper.baseSpeedBonus"), AttributeModifier.Operation.MULTIPLY_BASE);
    }

    /**
     * ApexEvents calls this every tick for every player; once the player is no longer Reaper the
     * speed bonus is removed.
     */
    public static void cleanupIfInactive(final ServerPlayer player) {
        if (player == null || ReaperState.isReaper(player)) {
            return;
        }
        JuggernautEvents.remove(player.m_21051_(Attributes.f_22279_), SPEED_UUID);
    }
}
