// Stand-in for the base mod's SymbioteStatusScreen: a panel with the local symbiote's strain (label
// through pretty(), colour through getDisplayColor()), accent colour from STRAIN_COLORS and its meters.
package com.scout.symbiote.client;

import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteStrain;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import java.util.Locale;

public class SymbioteStatusScreen extends Screen {
    public static final int PANEL_W = 240;
    public static final int PANEL_H = 168;
    /** Accent colour per strain ordinal, read at draw time. */
    private static final int[] STRAIN_COLORS = {0x3A7BD5, 0xB0191E, 0x5B2A86, 0x0F6E6E, 0xD4AF37};

    public SymbioteStatusScreen() {
        super(Component.m_237113_("Symbiote"));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        Font font = f_96547_ != null ? f_96547_ : Minecraft.m_91087_().f_91062_;
        int x = (f_96543_ - PANEL_W) / 2;
        int y = Math.max(4, (f_96544_ - PANEL_H) / 2);
        SymbioteStrain strain = SymbioteClientState.getStrain();
        int accent = 0xFF000000 | (strain == null ? 0x808080 : STRAIN_COLORS[strain.ordinal()]);
        g.m_280509_(x - 2, y - 2, x + PANEL_W + 2, y + PANEL_H + 2, accent);
        g.m_280509_(x, y, x + PANEL_W, y + PANEL_H, 0xF0101418);
        g.m_280509_(x, y, x + PANEL_W, y + 3, accent);
        String label = strain == null ? "No Symbiote" : pretty(strain.name());
        int labelColor = strain == null ? 0xAAAAAA : strain.getDisplayColor();
        g.m_280056_(font, label, x + 10, y + 10, 0xFF000000 | labelColor, false);
        int yy = y + 26;
        yy = row(g, font, x, yy, "Stage", !SymbioteClientState.isBonded() ? "Unbonded"
                : SymbioteClientState.isDormant() ? "Dormant" : "Bonded");
        yy = bar(g, font, x, yy, "Bond", SymbioteClientState.getBond(), SymbioteProfile.MAX_BOND, accent);
        yy = bar(g, font, x, yy, "Trust", SymbioteClientState.getTrust(), 100, accent);
        yy = bar(g, font, x, yy, "Stress", SymbioteClientState.getStress(), 100, 0xFFB03030);
        yy = bar(g, font, x, yy, "Stamina", SymbioteClientState.getStamina(), Math.max(1, SymbioteClientState.getStaminaMax()), accent);
        yy = bar(g, font, x, yy, "Hunger", SymbioteClientState.getHunger(), SymbioteProfile.MAX_HUNGER, 0xFFC08030);
        yy = row(g, font, x, yy, "Living Armor", SymbioteClientState.isLivingArmorActive() ? "On" : "Off");
        row(g, font, x, yy, "Control", SymbioteClientState.isBodySeized() ? "Symbiote" : "Host");
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    private static int row(GuiGraphics g, Font font, int x, int y, String name, String value) {
        g.m_280056_(font, name, x + 10, y, 0xFFB0B8C0, false);
        g.m_280056_(font, value, x + 110, y, 0xFFFFFFFF, false);
        return y + 16;
    }

    private static int bar(GuiGraphics g, Font font, int x, int y, String name, int value, int max, int color) {
        g.m_280056_(font, name + " " + value + "/" + max, x + 10, y, 0xFFB0B8C0, false);
        int len = (int) (110L * Math.max(0, Math.min(value, max)) / max);
        g.m_280509_(x + 118, y + 1, x + 228, y + 7, 0xFF2A2F36);
        g.m_280509_(x + 118, y + 1, x + 118 + len, y + 7, color);
        return y + 16;
    }

    /** "PREDATOR" -> "Predator", "SOME_NAME" -> "Some Name". */
    static String pretty(String in) {
        StringBuilder sb = new StringBuilder();
        for (String w : in.toLowerCase(Locale.ROOT).split("_")) {
            if (w.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        return sb.toString();
    }
}
