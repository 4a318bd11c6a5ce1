// Stand-in for the base mod's SymbioteClientState: the client's copy of the local player's profile,
// filled by ModNetwork's sync packet, plus the last override effect and subtitle received.
package com.scout.symbiote.client;

import com.scout.symbiote.network.ModNetwork;
import com.scout.symbiote.tracker.SymbioteStrain;

public class SymbioteClientState {
    private static ModNetwork.Sync state = new ModNetwork.Sync(false, -1, 0, 0, 0, 0, 0, 0, false, false, false);
    private static String fx;
    private static int fxTicks;
    private static String subtitleKey;
    private static int subtitleTone;
    private static int subtitleStrain = -1;
    private static int subtitleTicks;
    public static final int SUBTITLE_TICKS = 60;

    public static void update(ModNetwork.Sync s) {
        state = s;
    }

    public static void showFx(String name, int ticks) {
        fx = name;
        fxTicks = ticks;
    }

    public static void showSubtitle(String key, int tone, int strain) {
        subtitleKey = key;
        subtitleTone = tone;
        subtitleStrain = strain;
        subtitleTicks = SUBTITLE_TICKS;
    }

    /** Client tick: override tint and subtitle fade out. */
    public static void tickFx() {
        if (fxTicks > 0 && --fxTicks == 0) fx = null;
        if (subtitleTicks > 0 && --subtitleTicks == 0) subtitleKey = null;
    }

    public static boolean isBonded() { return state.bonded(); }
    public static SymbioteStrain getStrain() { return state.strain() < 0 ? null : SymbioteStrain.values()[state.strain()]; }
    public static int getBond() { return state.bond(); }
    public static int getTrust() { return state.trust(); }
    public static int getStress() { return state.stress(); }
    public static int getStamina() { return state.stamina(); }
    public static int getStaminaMax() { return state.staminaMax(); }
    public static int getHunger() { return state.hunger(); }
    public static boolean isLivingArmorActive() { return state.armor(); }
    public static boolean isBodySeized() { return state.seized(); }
    public static boolean isDormant() { return state.dormant(); }
    public static int getOverrideFxTicks() { return fxTicks; }
    public static String getSubtitleKey() { return subtitleKey; }
    public static int getSubtitleTone() { return subtitleTone; }
    public static int getSubtitleStrain() { return subtitleStrain; }
}
