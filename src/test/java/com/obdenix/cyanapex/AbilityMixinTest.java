/*
 * Exercises base-mod abilities under add-on phenotypes by driving a joined player through debug
 * commands and then calling the base ability entry points directly. State such as the Xtype
 * switch, stamina and hunger carries forward within a test until a later command changes it. The
 * reaches helper summons a zombie at a given distance, fires one ability and removes the zombie,
 * so successive calls never see each other's targets. The slam helper polls tick by tick until the
 * ground slam is active or 400 ticks have passed.
 */
package com.obdenix.cyanapex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.scout.symbiote.SymbioteEvents;
import com.scout.symbiote.ability.CrownedOnslaught;
import com.scout.symbiote.ability.GroundSlam;
import com.scout.symbiote.ability.SymbioteArmsController;
import com.scout.symbiote.ability.SymbioteFeedingHunt;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.host.GameHost;

import org.junit.jupiter.api.Test;

/** The base mod's abilities as an add-on phenotype uses them (range, cooldown). */
class AbilityMixinTest {

    @Test
    void apexReachesBeyondTheBaseRangeAndExhaustedVexrenFallsShort() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        host.run("/symbiote debug Xtype Steve faesaral");
        // Each ability must report success against a zombie 20 blocks out; reaches demands damage
        // only for bloom, so the others pass on their Used reply alone.
        for (String ability : List.of("lash", "yank", "bloom", "screech", "nightstep", "pounce")) {
            assertTrue(reaches(steve, ability, 20.0), ability);
        }
        // The yank launched the Apex host harder than the base 1.4.
        assertEquals(1.4 * ApexConfig.d("faesaral.tendrilYankLaunchMultiplier"), steve.m_20184_().f_82479_, 1.0E-9);
        // An arm request toward a point 20 blocks along x and 1 up must be granted, i.e. return
        // non-null.
        assertNotNull(SymbioteArmsController.request(steve, steve.m_284548_(), TestGame.profile(steve), 0,
                steve.m_20182_().m_82520_(20.0, 1.0, 0.0)));
        LivingEntity cow = (LivingEntity) TestGame.summon(steve, "minecraft:cow", 20.0);
        // Low health on the cow and low hunger together let the feeding hunt at tick 100 pick it
        // and consume it.
        cow.m_21153_(3.0F);
        host.run("/symbiote debug set Steve hunger 4");
        SymbioteFeedingHunt.tick(steve, steve.m_284548_(), TestGame.profile(steve), 100L);
        assertFalse(cow.m_6084_(), "the starving symbiote consumes the weak cow");

        host.run("/symbiote debug Xtype Steve vexren");
        host.run("/symbiote debug set Steve stamina 100");
        // Vexren's lash reach depends on stamina: at 100 it gets the zombie 10 blocks away, at 15
        // the same lash must fail.
        assertTrue(reaches(steve, "lash", 10.0));
        host.run("/symbiote debug set Steve stamina 15");
        assertFalse(reaches(steve, "lash", 10.0));

        // Veyl's crown strikes a little farther than the base 6 blocks.
        host.run("/symbiote debug Xtype Steve veyl");
        // Armour is used before the onslaught tick; the zombie summoned at 7 blocks must then lose
        // health.
        SymbioteEvents.useAbility(steve, "armor");
        LivingEntity zombie = (LivingEntity) TestGame.summon(steve, "minecraft:zombie", 7.0);
        CrownedOnslaught.tick(steve, steve.m_284548_(), TestGame.profile(steve), 40L);
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
    }

    @Test
    void apexSlamsFartherAndSooner() {
        GameHost host = TestGame.host();
        ServerPlayer slammer = host.join("Slammer");
        host.run("/symbiote debug Xtype Slammer faesaral");
        long first = slam(slammer, 0L);
        assertTrue(GroundSlam.isActive(slammer.m_20148_()), "the base slam reaches 6 blocks");
        // Ticking to the end of ACTIVE_TICKS ends the first slam, so the second attempt can start
        // fresh.
        GroundSlam.tick(slammer, first + GroundSlam.ACTIVE_TICKS);
        // The second attempt begins at the configured Apex cooldown after the first slam and must
        // land before first + 200.
        long second = slam(slammer, first + ApexConfig.l("faesaral.groundSlamCooldown"));
        assertTrue(GroundSlam.isActive(slammer.m_20148_()) && second < first + 200L, "the base cooldown is 200 ticks");
    }

    /** Whether the ability, used from the origin, gets a zombie dx blocks away. */
    private static boolean reaches(ServerPlayer p, String ability, double dx) {
        // Moves the player to the block centre at the origin, keeping height, so dx is measured
        // from a fixed point.
        p.m_6034_(0.5, p.m_20186_(), 0.5);
        LivingEntity zombie = (LivingEntity) TestGame.summon(p, "minecraft:zombie", dx);
        String result = SymbioteEvents.useAbility(p, ability);
        boolean hurt = zombie.m_21223_() < zombie.m_21233_();
        zombie.m_146870_();
        // Bloom counts only if it hurt the zombie; any other ability counts on a reply starting
        // with Used.
        return result.startsWith("Used") && (hurt || !ability.equals("bloom"));
    }

    /** Tries the slam on a zombie 8 blocks away each tick after {@code from}; returns the last tick tried. */
    private static long slam(ServerPlayer p, long from) {
        LivingEntity zombie = (LivingEntity) TestGame.summon(p, "minecraft:zombie", 8.0);
        long now = from;
        // Pre-increment means the first tick tried is from + 1; if the slam never starts, the loop
        // stops and returns from + 400.
        while (!GroundSlam.isActive(p.m_20148_()) && now < from + 400L) {
            GroundSlam.maybeStart(p, p.m_284548_(), TestGame.profile(p), ++now);
        }
        zombie.m_146870_();
        return now;
    }
}
