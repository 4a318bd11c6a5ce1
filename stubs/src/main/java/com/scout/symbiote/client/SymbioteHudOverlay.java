// Stand-in for the base mod's SymbioteHudOverlay: the symbiote HUD (hunger bar and shanks, stamina pips,
// bond-stage icon, override tint, subtitle). Per-strain sprite tables are read at draw time; there are
// no textures here, so each sprite is painted as a solid colour derived from its texture id.
package com.scout.symbiote.client;

import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteStrain;
import com.scout.symbiote.voice.VoiceLines;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import java.util.ArrayList;
import java.util.List;

public class SymbioteHudOverlay {
    private static final ResourceLocation[] TEX_HUNGER_FRAME_S = perStrain("hunger_frame");
    private static final ResourceLocation[] TEX_HUNGER_FILL_S = perStrain("hunger_fill");
    private static final ResourceLocation[] TEX_PIP_NODE_S = perStrain("pip_node");
    private static final ResourceLocation[] TEX_SHANK_FULL_S = perStrain("shank_full");
    private static final ResourceLocation[] TEX_SHANK_HALF_S = perStrain("shank_half");
    private static final ResourceLocation[][] TEX_BOND_STAGE_S = bondStages();

    /** Sprites drawn by the last render call, in order (host/test hook). */
    public static final List<ResourceLocation> LAST_FRAME = new ArrayList<>();

    private static ResourceLocation[] perStrain(String what) {
        ResourceLocation[] out = new ResourceLocation[SymbioteStrain.values().length];
        for (SymbioteStrain s : SymbioteStrain.values()) {
            out[s.ordinal()] = new ResourceLocation("symbiote", "textures/gui/hud/" + what + "_" + s.m_7912_() + ".png");
        }
        return out;
    }

    private static ResourceLocation[][] bondStages() {
        ResourceLocation[][] out = new ResourceLocation[SymbioteStrain.values().length][4];
        for (SymbioteStrain s : SymbioteStrain.values()) {
            for (int i = 0; i < 4; i++) {
                out[s.ordinal()][i] = new ResourceLocation("symbiote", "textures/gui/hud/bond_stage_" + i + "_" + s.m_7912_() + ".png");
            }
        }
        return out;
    }

    /** Host hook: draws the HUD for the local player's synced symbiote. */
    public static void render(GuiGraphics g, float partialTick) {
        LAST_FRAME.clear();
        SymbioteStrain strain = SymbioteClientState.getStrain();
        if (!SymbioteClientState.isBonded() || strain == null) return;
        int s = strain.ordinal();
        Minecraft mc = Minecraft.m_91087_();
        int sw = mc.m_91268_().m_85445_(), sh = mc.m_91268_().m_85446_();
        int x = sw / 2 + 10, y = sh - 49;
        int hunger = SymbioteClientState.getHunger();
        sprite(g, TEX_HUNGER_FRAME_S[s], x - 1, y - 1, 83, 11);
        sprite(g, TEX_HUNGER_FILL_S[s], x, y, 81 * Math.max(0, Math.min(hunger, SymbioteProfile.MAX_HUNGER)) / SymbioteProfile.MAX_HUNGER, 9);
        for (int i = 0; i < 10; i++) {
            int v = hunger - i * 10;
            if (v >= 10) sprite(g, TEX_SHANK_FULL_S[s], x + 72 - i * 8, y, 9, 9);
            else if (v >= 5) sprite(g, TEX_SHANK_HALF_S[s], x + 72 - i * 8, y, 9, 9);
        }
        int max = Math.max(1, SymbioteClientState.getStaminaMax());
        int pips = (int) Math.ceil(10.0 * Math.max(0, SymbioteClientState.getStamina()) / max);
        for (int i = 0; i < Math.min(10, pips); i++) sprite(g, TEX_PIP_NODE_S[s], x + i * 8, y - 10, 6, 6);
        // The icon of the profile's bonded stage (attached 0 .. dominant 3), which follows the bond.
        int stage = SymbioteProfile.Stage.forBond(SymbioteClientState.getBond()).ordinal() - 1;
        sprite(g, TEX_BOND_STAGE_S[s][stage], x + 84, y - 12, 16, 16);
        if (SymbioteClientState.getOverrideFxTicks() > 0) {
            int tint = 0x40000000 | strain.getDisplayColor() & 0xFFFFFF;
            g.m_280509_(0, 0, sw, 4, tint);
            g.m_280509_(0, sh - 4, sw, sh, tint);
        }
        String key = SymbioteClientState.getSubtitleKey();
        if (key != null) {
            String line = VoiceLines.resolve(key, 0);
            SymbioteStrain voice = SymbioteClientState.getSubtitleStrain() < 0 ? strain
                    : SymbioteStrain.values()[SymbioteClientState.getSubtitleStrain()];
            g.m_280137_(mc.f_91062_, SymbioteClientState.getSubtitleTone() >= 3 ? line.toUpperCase(java.util.Locale.ROOT) : line,
                    sw / 2, sh - 70, 0xFF000000 | voice.getDisplayColor());
        }
    }

    private static void sprite(GuiGraphics g, ResourceLocation tex, int x, int y, int w, int h) {
        LAST_FRAME.add(tex);
        if (w > 0 && h > 0) g.m_280509_(x, y, x + w, y + h, 0xFF000000 | tex.toString().hashCode() & 0xFFFFFF);
    }

    /** Draws the HUD over the game's view. */
    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        render(event.getGuiGraphics(), event.getPartialTick());
    }

    /** Counts down the override tint on the client. */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) SymbioteClientState.tickFx();
    }
}
