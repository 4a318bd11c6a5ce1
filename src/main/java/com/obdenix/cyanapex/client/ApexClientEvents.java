package com.obdenix.cyanapex.client;

import com.scout.symbiote.client.SymbioteClientState;
import com.obdenix.cyanapex.network.ApexNetwork;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client-side game events: the HUD theme and the key bindings on each client tick, the drawn
 * player's phenotype around its render, and a clean slate on leaving a world.
 */
public final class ApexClientEvents {
    /**
     * Ticks left in which a second jump press counts as a double jump, as vanilla's 7-tick window
     * for creative flight.
     */
    private static int jumpWindow;
    private static boolean jumpWasDown;

    private ApexClientEvents() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        ApexThemePatcher.tick();
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // Each press is consumed once. The server checks whether the player may use the key.
        while (ApexKeyMappings.TOGGLE_MANTLE.m_90859_()) ApexNetwork.toggleMantle();
        while (ApexKeyMappings.GIVE_CONTROL.m_90859_()) ApexNetwork.toggleGivenControl();
        while (ApexKeyMappings.TOGGLE_CLIMBING.m_90859_()) ApexNetwork.toggleClimbingMode();
        while (ApexKeyMappings.KIKI_TRACKING.m_90859_()) ApexNetwork.activateKikiTracking();

        // Only the server knows whether climbing is enabled, and it drops a flight toggle when it is
        // not. A bonded symbiote is all the client can check first.
        if (jumpWindow > 0) jumpWindow--;
        boolean jumpDown = mc.f_91066_.f_92089_.m_90857_();
        if (jumpDown && !jumpWasDown && SymbioteClientState.isBonded()) {
            if (jumpWindow > 0) {
                jumpWindow = 0;
                ApexNetwork.toggleClimbingFlight();
            } else {
                jumpWindow = 7;
            }
        }
        jumpWasDown = jumpDown;
    }

    /**
     * The living-armour mixins read the player being drawn from ApexRenderContext, so it is set
     * for the length of the player's render.
     */
    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        ApexRenderContext.begin(event.getEntity());
    }

    @SubscribeEvent
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        ApexRenderContext.end();
    }

    /** Nothing from the world left behind may theme or mark the next one. */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ApexThemePatcher.restoreDefaults();
        ApexClientCache.clear();
        PlasmaClientCache.clear();
        KikoClientCache.clear();
        ViridianClientCache.clear();
        MaeveClientCache.clear();
        VexrenClientCache.clear();
        TenacityClientCache.clear();
        RayquazaClientCache.clear();
        ReaperClientCache.clear();
        StrawberryClientCache.clear();
        RookClientCache.clear();
        NexusClientCache.clear();
        JuggernautClientCache.clear();
        BiohazardClientCache.clear();
        NoctyraClientCache.clear();
        VeylClientCache.clear();
        NyctusClientCache.clear();
        VesperaClientCache.clear();
        ApexInventoryClientCache.clear();
    }
}
