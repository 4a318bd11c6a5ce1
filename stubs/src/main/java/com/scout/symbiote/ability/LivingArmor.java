// Stand-in for the base mod's LivingArmor: the symbiote covers the host; while on, incoming damage is
// reduced (see SymbioteEvents) by damageReduction and stamina drains.
package com.scout.symbiote.ability;

import com.scout.symbiote.network.ModNetwork;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteTracker;
import com.scout.symbiote.voice.VoiceLines;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class LivingArmor {
    public static boolean forceOn(ServerPlayer player, ServerLevel level, SymbioteProfile profile) {
        if (profile == null || !profile.stage.isBonded()) return false;
        boolean was = profile.livingArmorActive;
        profile.livingArmorActive = true;
        SymbioteTracker.get(level).m_77762_();
        if (!was) {
            VoiceLines.say(player, profile.strain, "armor", 1);
            ModNetwork.syncToPlayer(level, player);
        }
        return true;
    }

    public static void turnOff(ServerPlayer player, ServerLevel level, SymbioteProfile profile) {
        if (profile == null || !profile.livingArmorActive) return;
        profile.livingArmorActive = false;
        SymbioteTracker.get(level).m_77762_();
        ModNetwork.syncToPlayer(level, player);
    }

    /** Fraction of incoming damage the armour removes: by strain, plus 0.002 per bond point, at most 0.8. */
    public static float damageReduction(SymbioteProfile profile) {
        if (profile == null || !profile.livingArmorActive || !profile.stage.isBonded() || profile.strain == null) return 0.0F;
        float base = switch (profile.strain) {
            case GUARDIAN -> 0.45F;
            case PREDATOR -> 0.30F;
            case SHADOW -> 0.25F;
            case SCULK -> 0.35F;
            case ROYAL -> 0.40F;
        };
        return Math.min(0.8F, base + Math.max(0, profile.bond) * 0.002F);
    }
}
