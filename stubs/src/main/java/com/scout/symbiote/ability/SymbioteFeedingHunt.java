// Stand-in for the base mod's SymbioteFeedingHunt: a starving symbiote (hunger <= 20 of 100) consumes a
// weakened creature in reach, or walks its host toward the nearest prey.
package com.scout.symbiote.ability;

import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteTracker;
import com.scout.symbiote.voice.VoiceLines;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class SymbioteFeedingHunt {
    public static final int HUNGRY = 20;

    public static void tick(ServerPlayer player, ServerLevel level, SymbioteProfile profile, long now) {
        if (!Targets.ready(profile, now) || profile.hunger > HUNGRY || now % 100L != 0L) return;
        LivingEntity meal = pickConsumeTarget(player, level);
        if (meal != null) {
            Targets.strike(player, level, meal, 1000.0F);
            profile.addHunger(30);
            SymbioteTracker.get(level).m_77762_();
            VoiceLines.say(player, profile.strain, "feed", 1);
            return;
        }
        LivingEntity prey = pickPrey(player, level);
        if (prey != null && !WalkSeizure.isActive(player.m_20148_())) {
            VoiceLines.say(player, profile.strain, "hungry", 2);
            WalkSeizure.start(player, level, profile, prey.m_20183_(), true);
        }
    }

    /** A non-player creature at or below 4 health within reach. */
    public static LivingEntity pickConsumeTarget(ServerPlayer player, ServerLevel level) {
        double range = 3.0;
        for (LivingEntity e : Targets.around(player, level, range, false)) {
            if (!(e instanceof Player) && e.m_21223_() <= 4.0F) return e;
        }
        return null;
    }

    /** The nearest non-player creature within the hunting range. */
    public static LivingEntity pickPrey(ServerPlayer player, ServerLevel level) {
        double range = 16.0;
        for (LivingEntity e : Targets.around(player, level, range, false)) {
            if (!(e instanceof Player)) return e;
        }
        return null;
    }
}
