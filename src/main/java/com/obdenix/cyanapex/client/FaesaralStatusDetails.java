/*
 * Draws a read-only detail panel beside a 240-pixel-wide centered screen, only when the local
 * player passes isLocalApex. render lays out rows top to bottom with a running y cursor. It pulls
 * live values from SymbioteClientState, tuning values from ApexConfig and storage counts from
 * ApexInventoryClientCache. The drawing goes to small helpers: meter for bars, section for headed
 * bands, line for a label with a right-aligned value, and divider for the rule.
 */
package com.obdenix.cyanapex.client;

import com.scout.symbiote.client.SymbioteClientState;
import com.obdenix.cyanapex.ApexConfig;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public final class FaesaralStatusDetails {
    private static final int W = 214;
    private static final int H = 264;
    private static final int CYAN = 0xFF34E8FF;
    private static final int CYAN_DIM = 0xFF176D7A;
    private static final int WHITE = 0xFFF0F8FA;
    private static final int MUTED = 0xFF98A9AE;
    private static final int DARK = 0xF20A1014;
    private static final int DARK_2 = 0xF2162026;

    private FaesaralStatusDetails() {}

    public static void render(GuiGraphics g) {
        if (!ApexClientUtil.isLocalApex()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        Font font = mc.f_91062_;
        int sw = mc.m_91268_().m_85445_();
        int sh = mc.m_91268_().m_85446_();
        // The panel sits 6 pixels right of the centered 240-wide area. If it would cross a 4-pixel
        // right margin it moves to the left side, and if that crosses the left margin it is pinned
        // to the right edge. Example: width 480 gives stockX 120 and x 366; 366 + 214 exceeds 476,
        // the left spot is -100, so x becomes 262.
        int stockX = (sw - 240) / 2;
        int x = stockX + 246;
        if (x + W > sw - 4) x = stockX - W - 6;
        if (x < 4) x = Math.max(4, sw - W - 4);
        // Vertically centered but never above y 4, so on a scaled height under 268 the bottom edge
        // falls off screen.
        int y = Math.max(4, (sh - H) / 2);
        // Drawn in order: a translucent 2-pixel shadow, the dark body, then cyan top and left
        // edges and darker right and bottom edges painted over the body.
        g.m_280509_(x - 2, y - 2, x + W + 2, y + H + 2, 0xB0000000);
        g.m_280509_(x, y, x + W, y + H, DARK);
        g.m_280509_(x, y, x + W, y + 2, CYAN);
        g.m_280509_(x, y, x + 2, y + H, CYAN);
        g.m_280509_(x + W - 2, y, x + W, y + H, 0xFF174650);
        g.m_280509_(x, y + H - 2, x + W, y + H, 0xFF174650);

        int yy = y + 8;
        g.m_280056_(font, "PREDATOR | FAESARAL", x + 9, yy, CYAN, false);
        yy += 11;
        g.m_280056_(font, "Adaptive Apex Phenotype", x + 9, yy, MUTED, false);
        yy += 13;
        divider(g, x, yy);
        yy += 6;

        int bond = SymbioteClientState.getBond();
        int trust = SymbioteClientState.getTrust();
        int stress = SymbioteClientState.getStress();
        int stamina = SymbioteClientState.getStamina();
        // Floored at 1 so the stamina text never reads a zero maximum; meter also guards its own
        // divide.
        int staminaMax = Math.max(1, SymbioteClientState.getStaminaMax());
        int hunger = SymbioteClientState.getHunger();
        // The bond bar's maximum is the milestone bond, but never below 500.
        yy = meter(g, font, x, yy, "BOND", bond, Math.max(500, ApexConfig.i("faesaral.apexMilestoneBond")), CYAN);
        yy = meter(g, font, x, yy, "TRUST", trust, 100, 0xFF70E6A7);
        yy = meter(g, font, x, yy, "STRESS", stress, 100, 0xFFE96A72);
        yy = meter(g, font, x, yy, "STAMINA", stamina, staminaMax, 0xFF8FD9FF);
        yy = meter(g, font, x, yy, "HUNGER", hunger, 100, 0xFFE0B35C);
        yy += 2;

        section(g, font, x, yy, "COMBAT PROFILE");
        yy += 12;
        line(g, font, x, yy, "Damage / Armor", fmt(ApexConfig.CYAN_APEX.damageMultiplier().get()) + "x / " + fmt(ApexConfig.CYAN_APEX.armorMultiplier().get()) + "x");
        yy += 10;
        line(g, font, x, yy, "Autonomous Tendrils", fmt(ApexConfig.d("faesaral.autoTendrilBaseDamage")) + " dmg / " + fmt(ApexConfig.d("faesaral.autoTendrilRange")) + " blocks");
        yy += 10;
        line(g, font, x, yy, "Persistent Mantle", "6 arms");
        yy += 10;
        line(g, font, x, yy, "Loot Collection", fmt(ApexConfig.d("faesaral.lootRange")) + " blocks");
        yy += 10;
        line(g, font, x, yy, "Armor State", SymbioteClientState.isLivingArmorActive() ? "ACTIVE" : "DORMANT");
        yy += 10;
        line(g, font, x, yy, "Control", SymbioteClientState.isBodySeized() ? "FAESARAL" : "HOST");
        yy += 12;

        section(g, font, x, yy, "UTILITY");
        yy += 12;
        // The int cast truncates, so a reach of 7.9 shows as 7 blocks.
        line(g, font, x, yy, "Climbing Reach", (int) climbReach(bond) + " blocks");
        yy += 10;
        line(g, font, x, yy, "Symbiote Storage", ApexInventoryClientCache.usedSlots() + " / " + ApexInventoryClientCache.slotCount() + " slots");
        yy += 10;
        line(g, font, x, yy, "Tendril Yank", fmt(ApexConfig.d("faesaral.tendrilYankRangeMultiplier")) + "x range / " + fmt(ApexConfig.d("faesaral.tendrilYankLaunchMultiplier")) + "x launch");
        yy += 12;

        // Unlike the bond bar, this value is not floored at 500. With a milestone of 300, the
        // header reads 300 BOND MILESTONE and unlocks at bond 300 while the bar still spans 500.
        int milestoneBond = ApexConfig.i("faesaral.apexMilestoneBond");
        section(g, font, x, yy, milestoneBond + " BOND MILESTONE");
        yy += 12;
        boolean unlocked = bond >= milestoneBond;
        int milestoneColor = unlocked ? 0xFF74FFD1 : 0xFF6C7A80;
        g.m_280056_(font, unlocked ? "UNLOCKED" : "LOCKED", x + 9, yy, milestoneColor, false);
        g.m_280056_(font, "Fall immunity  •  " + fmt(ApexConfig.d("faesaral.apexMilestoneFistDamage")) + " fist dmg", x + 62, yy, unlocked ? WHITE : MUTED, false);
        yy += 10;
        line(g, font, x, yy, "Natural Armor", "+" + fmt(ApexConfig.d("faesaral.apexMilestoneNaturalArmor")));
        yy += 10;
        g.m_280056_(font, "Night Vision • Water Breathing • Resistance II", x + 9, yy, unlocked ? WHITE : 0xFF667277, false);
    }

    /**
     * Returns the next row's y, 11 lower. The fill fraction is clamped to 0..1, so negative values
     * draw empty and values past max draw full while the text still shows the raw value; e.g. 250
     * of 500 fills Math.round(91 * 0.5) = 46 of the 91 inner pixels.
     */
    private static int meter(GuiGraphics g, Font font, int x, int y, String label, int value, int max, int color) {
        int barX = x + 72;
        int barW = 93;
        float f = Math.max(0.0F, Math.min(1.0F, (float) value / Math.max(1, max)));
        g.m_280056_(font, label, x + 9, y, MUTED, false);
        g.m_280509_(barX, y + 1, barX + barW, y + 7, 0xFF17242A);
        g.m_280509_(barX + 1, y + 2, barX + 1 + Math.round((barW - 2) * f), y + 6, color);
        g.m_280056_(font, value + "/" + max, x + 171, y, WHITE, false);
        return y + 11;
    }

    private static void section(GuiGraphics g, Font font, int x, int y, String title) {
        g.m_280509_(x + 7, y - 2, x + W - 7, y + 9, DARK_2);
        g.m_280509_(x + 7, y - 2, x + 9, y + 9, CYAN_DIM);
        g.m_280056_(font, title, x + 13, y, CYAN, false);
    }

    /**
     * The value is right-aligned by measuring its pixel width and ending it 9 pixels inside the
     * right edge.
     */
    private static void line(GuiGraphics g, Font font, int x, int y, String left, String right) {
        g.m_280056_(font, left, x + 9, y, MUTED, false);
        int rw = font.m_92895_(right);
        g.m_280056_(font, right, x + W - 9 - rw, y, WHITE, false);
    }

    private static void divider(GuiGraphics g, int x, int y) {
        g.m_280509_(x + 8, y, x + W - 8, y + 1, 0xFF24444C);
        g.m_280509_(x + 8, y, x + 58, y + 1, CYAN_DIM);
    }

    /**
     * Thresholds are tested from tier 5 down and the first one reached sets the reach, which
     * maxReachCap then caps; bond below tier 1 falls to tier 0.
     */
    private static double climbReach(int bond) {
        double cap = ApexConfig.d("climbing.maxReachCap");
        double reach;
        if (bond >= ApexConfig.i("climbing.bondTier5")) reach = ApexConfig.d("climbing.reachTier5");
        else if (bond >= ApexConfig.i("climbing.bondTier4")) reach = ApexConfig.d("climbing.reachTier4");
        else if (bond >= ApexConfig.i("climbing.bondTier3")) reach = ApexConfig.d("climbing.reachTier3");
        else if (bond >= ApexConfig.i("climbing.bondTier2")) reach = ApexConfig.d("climbing.reachTier2");
        else if (bond >= ApexConfig.i("climbing.bondTier1")) reach = ApexConfig.d("climbing.reachTier1");
        else reach = ApexConfig.d("climbing.reachTier0");
        return Math.min(cap, reach);
    }

    /**
     * Values within 0.001 of a whole number print as integers. Others get two decimals with
     * trailing zeros and a bare point stripped, so 1.5 prints as 1.5 and 1.004 formats as 1.00 and
     * trims to 1. Locale.ROOT keeps the separator a dot so the regexes match.
     */
    private static String fmt(double value) {
        if (Math.abs(value - Math.rint(value)) < 0.001D) return Integer.toString((int) Math.rint(value));
        return String.format(Locale.ROOT, "%.2f", value).replaceAll("0+$", "").replaceAll("\\.$", "");
    }
}
