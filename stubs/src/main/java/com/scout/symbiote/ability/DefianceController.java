// Stand-in for the base mod's DefianceController: a stressed symbiote refuses commands, acts on its
// own and struggles for control (a deep seizure).
package com.scout.symbiote.ability;

import com.scout.symbiote.entity.TendrilFxEntity;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.voice.VoiceLines;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public class DefianceController {
    /** Defies when stress is at least 60 and above trust. */
    public static boolean shouldDefyCommand(SymbioteProfile profile) {
        return profile != null && profile.stage.isBonded() && profile.stress >= 60 && profile.stress > profile.trust;
    }

    /** Every 10 s a restless symbiote (stress >= 40) may lash out at the air, with chance stress/100. */
    public static void tickAction(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        if (!Targets.ready(profile, now) || profile.stress < 40 || now % 200L != 0L) return;
        RandomSource rnd = player.m_217043_();
        if (rnd.m_188500_() >= profile.stress / 100.0) return;
        Vec3 point = player.m_20182_().m_82520_((rnd.m_188500_() - 0.5) * 4, 1.0, (rnd.m_188500_() - 0.5) * 4);
        TendrilFxEntity.spawnGrabAtPoint(level, player, point, 20, profile.strain);
        VoiceLines.say(player, profile.strain, "restless", 2);
    }

    /** Every 5 s at stress >= 80 the symbiote may seize the body, with chance (stress - trust)/100. */
    public static void maybeControlStruggle(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        if (!Targets.ready(profile, now) || profile.stress < 80 || now % 100L != 0L) return;
        if (DeepSeizure.isActive(player.m_20148_()) || WalkSeizure.isActive(player.m_20148_())) return;
        if (player.m_217043_().m_188500_() < (profile.stress - profile.trust) / 100.0) {
            DeepSeizure.start(player, level, profile);
        }
    }
}
