// Stand-in for the base mod's SymbioteProfile: one player's symbiote (stage, strain and the
// stamina/bond/trust/stress/hunger meters). Identity equals/hashCode on purpose.
package com.scout.symbiote.tracker;

import java.util.UUID;

public class SymbioteProfile {
    /** The bonded stages deepen with the bond: attached, integrated, cooperative, then dominant. */
    public enum Stage {
        NONE, ATTACHED, INTEGRATED, COOPERATIVE, DOMINANT;

        public boolean isBonded() {
            return this != NONE;
        }

        public static Stage forBond(int bond) {
            return bond >= 500 ? DOMINANT : bond >= 250 ? COOPERATIVE : bond >= 100 ? INTEGRATED : ATTACHED;
        }
    }

    public static final int MAX_METER = 100;
    public static final int MAX_BOND = 1000;
    public static final int MAX_HUNGER = 100;

    public final UUID owner;
    public Stage stage = Stage.NONE;
    public SymbioteStrain strain;
    public int stamina = 100;
    public int bond;
    public int trust;
    public int stress;
    public int hunger = MAX_HUNGER;
    public boolean livingArmorActive;
    public boolean mantleFurled;
    public long bondedAt;
    public long dormantUntil;

    public SymbioteProfile(UUID owner) {
        this.owner = owner;
    }

    /** Stamina ceiling by stage: 100 when attached, 50 more for each deeper stage. */
    public int staminaMax() {
        int base = 100 + 50 * Math.max(0, stage.ordinal() - 1);
        return base;
    }

    public boolean isDormant(long gameTime) {
        return stage.isBonded() && gameTime < dormantUntil;
    }

    public boolean trySpendStamina(int amount) {
        if (stamina < amount) return false;
        stamina -= amount;
        return true;
    }

    public void addStress(int amount) {
        stress = clamp(stress + amount, 0, MAX_METER);
    }

    public void addHunger(int amount) {
        hunger = clamp(hunger + amount, 0, MAX_HUNGER);
    }

    public void addBond(int amount) {
        setBond(bond + amount);
    }

    /** Sets the bond; a bonded symbiote's stage follows it. */
    public void setBond(int value) {
        bond = clamp(value, 0, MAX_BOND);
        if (stage.isBonded()) stage = Stage.forBond(bond);
    }

    public void addTrust(int amount) {
        trust = clamp(trust + amount, 0, MAX_METER);
    }

    static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    @Override
    public String toString() {
        return "SymbioteProfile{" + owner + " " + stage + " " + strain + " stamina=" + stamina + "/" + staminaMax()
                + " bond=" + bond + " trust=" + trust + " stress=" + stress + " hunger=" + hunger
                + " armor=" + livingArmorActive + " furled=" + mantleFurled + " dormantUntil=" + dormantUntil + "}";
    }
}
