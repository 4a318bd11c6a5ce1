// Stand-in for the base mod's main class: constructed by the mod loader like any Forge mod; registers
// its blocks, config, network channel and event handlers (client handlers on the client dist).
package com.scout.symbiote;

import com.scout.symbiote.client.SymbioteHudOverlay;
import com.scout.symbiote.client.armor.FirstPersonArmorHandler;
import com.scout.symbiote.client.armor.LivingArmorRenderLayer;
import com.scout.symbiote.client.entity.TendrilFxRenderer;
import com.scout.symbiote.network.ModNetwork;
import com.scout.symbiote.registry.ModBlocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(SymbioteMod.MOD_ID)
public final class SymbioteMod {
    public static final String MOD_ID = "symbiote";

    public SymbioteMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(modBus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SymbioteConfig.SPEC, "symbiote-common.toml");
        ModNetwork.register();
        MinecraftForge.EVENT_BUS.register(SymbioteEvents.class);
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            MinecraftForge.EVENT_BUS.register(FirstPersonArmorHandler.class);
            MinecraftForge.EVENT_BUS.register(SymbioteHudOverlay.class);
            modBus.register(LivingArmorRenderLayer.class);
            modBus.register(TendrilFxRenderer.class);
        });
    }
}
