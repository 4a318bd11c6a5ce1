package com.obdenix.cyanapex;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Per-tick upkeep for the Vexren phenotype: the registries live only in memory, so the mark is
 * re-asserted every tick, the other marks are cleared and stamina is kept within its maximum.
 */
public final class VexrenEvents {
    private VexrenEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(final TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player && VexrenState.isVexren(player)) {
            PhenotypeSwitch.reassert(player, VexrenState.NBT_KEY);
        }
    }
}
