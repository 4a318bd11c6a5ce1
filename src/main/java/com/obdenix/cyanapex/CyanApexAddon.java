/*
 * Bootstraps the mod when the loader constructs it. It attaches the dormant sample blocks and
 * items to the mod event bus, registers the common config and sets up the network channel. It then
 * subscribes every gameplay event class to the global Forge bus, and registers the client-only key
 * mappings and overlays last, and only on the client side.
 */
package com.obdenix.cyanapex;

import com.mojang.logging.LogUtils;
import com.obdenix.cyanapex.client.ApexClientEvents;
import com.obdenix.cyanapex.client.ApexInventoryOverlay;
import com.obdenix.cyanapex.client.ApexKeyMappings;
import com.obdenix.cyanapex.network.ApexNetwork;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(CyanApexAddon.MOD_ID)
public final class CyanApexAddon {
    public static final String MOD_ID = "cyanapex";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CyanApexAddon() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Deferred registers must be attached to the mod bus during construction so their entries
        // are created when the registry events fire.
        AddonDormantSamples.BLOCKS.register(modBus);
        AddonDormantSamples.ITEMS.register(modBus);
        // A COMMON config is loaded on both server and client, from the file named here.
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON, ApexConfig.SPEC, "cyanapex-common.toml");
        ApexNetwork.register();

        // Each handler is registered as a Class, so Forge binds its static @SubscribeEvent
        // methods, such as ControlGrantEvents.onPlayerTick.
        MinecraftForge.EVENT_BUS.register(ApexEvents.class);
        MinecraftForge.EVENT_BUS.register(PlasmaEvents.class);
        MinecraftForge.EVENT_BUS.register(KikoEvents.class);
        MinecraftForge.EVENT_BUS.register(ViridianEvents.class);
        MinecraftForge.EVENT_BUS.register(MaeveEvents.class);
        MinecraftForge.EVENT_BUS.register(VexrenEvents.class);
        MinecraftForge.EVENT_BUS.register(TenacityEvents.class);
        MinecraftForge.EVENT_BUS.register(RayquazaEvents.class);
        MinecraftForge.EVENT_BUS.register(ReaperEvents.class);
        MinecraftForge.EVENT_BUS.register(StrawberryEvents.class);
        MinecraftForge.EVENT_BUS.register(RookEvents.class);
        MinecraftForge.EVENT_BUS.register(NexusEvents.class);
        MinecraftForge.EVENT_BUS.register(JuggernautEvents.class);
        MinecraftForge.EVENT_BUS.register(BiohazardEvents.class);
        MinecraftForge.EVENT_BUS.register(NoctyraEvents.class);
        MinecraftForge.EVENT_BUS.register(VeylEvents.class);
        MinecraftForge.EVENT_BUS.register(NyctusEvents.class);
        MinecraftForge.EVENT_BUS.register(VesperaEvents.class);
        MinecraftForge.EVENT_BUS.register(ClimbingEvents.class);
        MinecraftForge.EVENT_BUS.register(ControlGrantEvents.class);
        MinecraftForge.EVENT_BUS.register(MantleCombatEvents.class);
        MinecraftForge.EVENT_BUS.register(ApexCommands.class);
        // DistExecutor keeps the client classes from loading on a dedicated server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            // Key mappings go on the mod bus rather than the Forge bus, so their handlers receive
            // mod-lifecycle events.
            modBus.register(ApexKeyMappings.class);
            MinecraftForge.EVENT_BUS.register(ApexClientEvents.class);
            MinecraftForge.EVENT_BUS.register(ApexInventoryOverlay.class);
        });
    }
}
