/*
 * Drives the base mod's idle behaviours by calling their tick methods directly with chosen times,
 * to check that Vexren's interaction frequency multiplier shortens the gaps, and checks which
 * bonds and types say their voice lines. Config changes are undone in finally blocks so that later
 * tests see the usual values.
 */
package com.obdenix.cyanapex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdenix.cyanapex.network.ApexNetwork;
import com.scout.symbiote.SymbioteEvents;
import com.scout.symbiote.ability.ArmFreelance;
import com.scout.symbiote.ability.ChestCuriosity;
import com.scout.symbiote.ability.SymbioteCuriosity;
import com.scout.symbiote.ability.WalkSeizure;
import com.scout.symbiote.entity.TendrilFxEntity;
import com.scout.symbiote.tracker.SymbioteProfile;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.host.GameHost;

import org.junit.jupiter.api.Test;

/** The symbiote's doings in the world: idle interactions and voice lines. */
class WorldMixinTest {

    @Test
    void interactionFrequencyQuickensTheSymbiotesOwnDoings() {
        GameHost host = TestGame.host();
        // Set before the player joins; the finally block puts back 1.75.
        TestGame.config("vexren.interactionFrequencyMultiplier", 10.0);
        try {
            ServerPlayer vex = host.join("Vex");
            host.run("/symbiote debug Xtype Vex vexren");
            ServerLevel level = vex.m_284548_();
            SymbioteProfile p = TestGame.profile(vex);
            // Base: a 600-tick gap, range 8 and a 0.25 walk chance; Vexren's ranges are doubled.
            var cow = TestGame.summon(vex, "minecraft:cow", 12.0);
            // bondedAt + 60 is one tenth of the 600-tick base gap, and the cow at 12 blocks is
            // beyond base range 8 but within the doubled 16.
            SymbioteCuriosity.tickStart(vex, level, p, p.bondedAt + 60L);
            assertTrue(WalkSeizure.isActive(vex.m_20148_()), "walks over to the cow it noticed");
            WalkSeizure.abort(vex, level, p, "test");
            // Removed so that the cow plays no part in the checks that follow.
            cow.m_146870_();

            // Base: a radius of 4 blocks, a 4800-tick cooldown and a 0.3 chance.
            level.m_7731_(vex.m_20183_().m_7918_(6, 0, 0), Blocks.f_50087_.m_49966_(), 3);
            // Times step by 480, a tenth of the 4800 cooldown, and the loop stops early once a
            // walk starts, so there are at most five calls.
            for (long now = 0L; now < 2400L && !WalkSeizure.isActive(vex.m_20148_()); now += 480L) {
                ChestCuriosity.tick(vex, level, p, now);
            }
            assertTrue(WalkSeizure.isActive(vex.m_20148_()), "walks over to the container");
            WalkSeizure.abort(vex, level, p, "test");

            // Base: at most one freelancing arm per 400 ticks.
            host.run("/symbiote debug set Vex stress 20");
            // Twenty calls span 400 ticks, so at the base rate one arm at most could appear; more
            // than one with lifetime 30 shows the multiplier at work.
            for (long now = 0L; now < 400L; now += 20L) {
                ArmFreelance.tick(vex, level, p, now);
            }
            assertTrue(level.m_45976_(TendrilFxEntity.class, vex.m_20191_().m_82400_(8.0)).stream()
                    .filter(t -> t.getLifetime() == 30).count() > 1);
        } finally {
            TestGame.config("vexren.interactionFrequencyMultiplier", 1.75);
        }
    }

    @Test
    void predatorVoiceIsMutedForJuggernautsAndCalmBiohazards() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        BlockPos pos = steve.m_20183_().m_7918_(2, 0, 0);
        // A dormant juggernaut sample is placed 2 blocks away and used with the main hand.
        steve.m_284548_().m_7731_(pos, AddonDormantSamples.JUGGERNAUT.get().m_49966_(), 3);
        steve.m_284548_().m_8055_(pos).m_60664_(steve.m_284548_(), steve, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        assertTrue(JuggernautState.isJuggernaut(steve));
        assertFalse(steve.messageTexts().contains("We are one now."), "the implant bonds in silence");
        assertFalse(armourLine(steve));

        host.run("/symbiote debug Xtype Steve biohazard");
        assertFalse(armourLine(steve));
        // Once control is granted, the same switch-on makes Biohazard say an armour line.
        ApexNetwork.toggleGivenControl();
        assertTrue(armourLine(steve), "a granted Biohazard speaks");
        ApexNetwork.toggleGivenControl();
    }

    /** Whether switching the living armour on makes the symbiote say its armour line. */
    private static boolean armourLine(ServerPlayer p) {
        // If armour is already on, this call switches it off, so the call counted below is always
        // a switch-on.
        if (TestGame.profile(p).livingArmorActive) SymbioteEvents.useAbility(p, "armor");
        // Messages are cleared here so that only the counted call's lines are checked.
        p.clearMessages();
        SymbioteEvents.useAbility(p, "armor");
        List<String> said = p.messageTexts();
        return said.contains("Covering you.") || said.contains("Skin of ours.");
    }
}
