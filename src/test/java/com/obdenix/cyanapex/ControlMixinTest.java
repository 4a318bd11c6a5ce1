/*
 * Checks which add-on phenotypes keep the body under the player's control and when they may act or
 * take over on their own. Stress, bond, health and configuration are set through debug commands
 * and TestGame.config, and tests that change configuration put the value back in a finally block.
 * The restless helper counts tendril effect entities within 8 blocks around one defiance action.
 * The takeovers helper tries a walk seizure, a deep seizure and forced armour, then undoes all
 * three so each call starts from the same state.
 */
package com.obdenix.cyanapex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdenix.cyanapex.network.ApexNetwork;
import com.scout.symbiote.SymbioteEvents;
import com.scout.symbiote.ability.DeepSeizure;
import com.scout.symbiote.ability.DefianceController;
import com.scout.symbiote.ability.DominantAssertion;
import com.scout.symbiote.ability.LivingArmor;
import com.scout.symbiote.ability.WalkSeizure;
import com.scout.symbiote.entity.TendrilFxEntity;
import com.scout.symbiote.override.OverrideGate;
import com.scout.symbiote.tracker.SymbioteProfile;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.host.GameHost;

import org.junit.jupiter.api.Test;

/** Who holds the body: defiance, seizures, overrides and forced living armour per phenotype. */
class ControlMixinTest {
    private static final String REFUSES = "The symbiote refuses.";

    @Test
    void phenotypesObeyAndActOnTheirOwnOnlyWithAGrant() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        host.run("/symbiote debug bond Steve predator");
        host.run("/symbiote debug set Steve stress 100");
        // A stock predator bond at full stress refuses the lash.
        assertEquals(REFUSES, SymbioteEvents.useAbility(steve, "lash"));
        assertTrue(restless(steve), "a stock symbiote at full stress acts on its own");

        // Only these types act on their own once control is given; the remaining types in the loop
        // stay passive even with the grant.
        List<String> grantable = List.of("faesaral", "biohazard", "juggernaut", "nexus", "reaper", "blight", "tenacity", "hyperion");
        for (String type : List.of("faesaral", "biohazard", "juggernaut", "nexus", "reaper", "blight", "tenacity", "hyperion",
                "maeve", "noctyra", "nyctus", "vespera", "veyl")) {
            host.run("/symbiote debug Xtype Steve " + type);
            host.run("/symbiote debug set Steve stress 100");
            assertNotEquals(REFUSES, SymbioteEvents.useAbility(steve, "lash"), type);
            assertFalse(restless(steve), type);
            // A control struggle at tick 100 must not start a deep seizure for any listed type.
            DefianceController.maybeControlStruggle(steve, steve.m_284548_(), TestGame.profile(steve), 100L);
            assertFalse(DeepSeizure.isActive(steve.m_20148_()), type);
            // The grant is switched on for one check and off again so the next type starts
            // ungranted.
            ApexNetwork.toggleGivenControl();
            assertEquals(grantable.contains(type), restless(steve), type);
            ApexNetwork.toggleGivenControl();
        }
    }

    @Test
    void maeveTakesOverOnlyInDanger() {
        GameHost host = TestGame.host();
        // A threat range of 4 keeps the zombie at 6 blocks out of danger; the finally block
        // restores 18.
        TestGame.config("advanced.maeve.threatRange", 4.0);
        try {
            ServerPlayer steve = host.join("Steve");
            host.run("/symbiote debug Xtype Steve maeve");
            host.run("/symbiote debug set Steve bond 100");
            // Near enough for the crown's assertion (8 blocks), too far to count as danger.
            LivingEntity zombie = (LivingEntity) TestGame.summon(steve, "minecraft:zombie", 6.0);
            assertEquals(List.of(false, false, false), takeovers(steve));
            DominantAssertion.tick(steve, steve.m_284548_(), TestGame.profile(steve), 100L);
            // Without danger the crown's assertion leaves the zombie unaffected.
            assertFalse(zombie.m_21023_(MobEffects.f_19613_));
            // Dropping to the configured reset health counts as danger, so all three takeovers
            // start and the assertion then lands.
            steve.m_21153_(ApexConfig.f("maeve.resetHealth"));
            assertEquals(List.of(true, true, true), takeovers(steve));
            DominantAssertion.tick(steve, steve.m_284548_(), TestGame.profile(steve), 100L);
            assertTrue(zombie.m_21023_(MobEffects.f_19613_));

            // At full health, a hostile within maeve.threatRange is danger too.
            steve.m_21153_(steve.m_21233_());
            // Three blocks puts the zombie inside the 4-block threat range.
            zombie.m_6034_(steve.m_20185_() + 3.0, steve.m_20186_(), steve.m_20189_());
            assertEquals(List.of(true, true, true), takeovers(steve));
        } finally {
            TestGame.config("advanced.maeve.threatRange", 18.0);
        }
    }

    @Test
    void hyperionTakesOverOnlyWithControlGiven() {
        GameHost host = TestGame.host();
        ServerPlayer alex = host.join("Alex");
        host.run("/symbiote debug Xtype Alex hyperion");
        // At 4 health Hyperion still starts nothing until control is given.
        alex.m_21153_(4.0F);
        assertEquals(List.of(false, false, false), takeovers(alex));
        SymbioteProfile p = TestGame.profile(alex);
        assertFalse(OverrideGate.check(alex, alex.m_284548_(), p, "low_health"));
        // The check just returned false, so this seize is expected to be refused.
        OverrideGate.seize(alex, alex.m_284548_(), p, "low_health");
        ApexNetwork.toggleGivenControl();
        assertEquals(List.of(true, true, true), takeovers(alex));
        // The refused seize stamped no cooldown.
        assertTrue(OverrideGate.check(alex, alex.m_284548_(), p, "low_health"));
    }

    @Test
    void faesaralSeizuresForceArmourOnAndViridianArmourWaitsForLowHealth() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        host.run("/symbiote debug Xtype Steve faesaral");
        SymbioteProfile p = TestGame.profile(steve);
        for (String seizure : List.of("walk", "seize")) {
            // Armour is switched off before each seizure so the assertion sees that seizure
            // turning it on.
            LivingArmor.turnOff(steve, steve.m_284548_(), p);
            assertEquals("Used " + seizure + ".", SymbioteEvents.useAbility(steve, seizure));
            assertTrue(p.livingArmorActive, seizure);
        }
        // Both seizures are aborted so the Viridian part starts with neither running.
        WalkSeizure.abort(steve, steve.m_284548_(), p, "test");
        DeepSeizure.abort(steve, steve.m_284548_(), p, "test");

        host.run("/symbiote debug Xtype Steve viridian");
        LivingArmor.turnOff(steve, steve.m_284548_(), p);
        // At full health Viridian refuses forced armour.
        assertFalse(LivingArmor.forceOn(steve, steve.m_284548_(), p));
        // A threshold of 10 makes 8 health low enough; the finally block restores 6.
        TestGame.config("advanced.viridian.emergencyArmorHealth", 10.0);
        try {
            steve.m_21153_(8.0F);
            assertTrue(LivingArmor.forceOn(steve, steve.m_284548_(), p));
        } finally {
            TestGame.config("advanced.viridian.emergencyArmorHealth", 6.0);
        }
    }

    /** Whether the symbiote's restless tick (at full stress) sends an arm out on its own. */
    private static boolean restless(ServerPlayer p) {
        // Compares tendril effect counts within 8 blocks of the player's box before and after one
        // action at tick 200; any new one means the symbiote acted.
        int before = p.m_284548_().m_45976_(TendrilFxEntity.class, p.m_20191_().m_82400_(8.0)).size();
        DefianceController.tickAction(p, p.m_284548_(), TestGame.profile(p), 200L);
        return p.m_284548_().m_45976_(TendrilFxEntity.class, p.m_20191_().m_82400_(8.0)).size() > before;
    }

    /** Which takeovers start: a walk seizure, a deep seizure, forced living armour (each undone after). */
    private static List<Boolean> takeovers(ServerPlayer p) {
        SymbioteProfile prof = TestGame.profile(p);
        // All three starts are tried before any is undone, each read from a Used reply or from
        // forceOn's result.
        List<Boolean> started = List.of(SymbioteEvents.useAbility(p, "walk").startsWith("Used"),
                SymbioteEvents.useAbility(p, "seize").startsWith("Used"), LivingArmor.forceOn(p, p.m_284548_(), prof));
        WalkSeizure.abort(p, p.m_284548_(), prof, "test");
        DeepSeizure.abort(p, p.m_284548_(), prof, "test");
        LivingArmor.turnOff(p, p.m_284548_(), prof);
        return started;
    }
}
