package com.obdenix.cyanapex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdenix.cyanapex.network.ApexNetwork;
import com.scout.symbiote.ability.TendrilMantle;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.host.GameHost;

import org.junit.jupiter.api.Test;

/** Each key's packet is sent by the local client and handled on the server. */
class TogglePacketTest {

    @Test
    void giveControlMirrorsIntoHyperionsFlag() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        host.run("/symbiote debug Xtype Steve hyperion");
        ApexNetwork.toggleGivenControl();
        assertTrue(ControlGrantState.isGranted(steve));
        assertTrue(RayquazaState.isControlGiven(steve));
        ApexNetwork.toggleGivenControl();
        assertFalse(RayquazaState.isControlGiven(steve));
    }

    @Test
    void climbingTogglesReachClimbingState() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        ApexNetwork.toggleClimbingMode();
        // Without a bonded symbiote climbing stays off.
        assertFalse(ClimbingState.isEnabled(steve));
        host.run("/symbiote debug Xtype Steve faesaral");
        ApexNetwork.toggleClimbingMode();
        assertTrue(ClimbingState.isEnabled(steve));
        steve.clearMessages();
        ApexNetwork.toggleClimbingFlight();
        assertTrue(steve.messageTexts().stream().anyMatch(m -> m.startsWith("Climbing armed") || m.startsWith("Climbing engaged")));
        // ClimbingEvents hands the respawn to ClimbingState, which carries the enabled flag over.
        assertTrue(ClimbingState.isEnabled(host.respawn(steve)));
    }

    @Test
    void kikiTrackingMakesNearbyCreaturesGlow() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        LivingEntity cow = (LivingEntity) TestGame.summon(steve, "minecraft:cow", 6);
        ApexNetwork.activateKikiTracking();
        host.tick(1);
        assertFalse(cow.m_21023_(MobEffects.f_19619_), "only a Kiko player can track");

        host.run("/symbiote debug Xtype Steve kiko");
        ApexNetwork.activateKikiTracking();
        host.tick(1);
        assertTrue(cow.m_21023_(MobEffects.f_19619_));
    }

    @Test
    void mantleToggleRetractsAndRedeploysFaesaralsMantle() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        host.run("/symbiote debug Xtype Steve kiko");
        ApexNetwork.toggleMantle();
        assertFalse(ApexState.isMantleHidden(steve), "only Faesaral and Hyperion furl their mantle");

        host.run("/symbiote debug Xtype Steve faesaral");
        TendrilMantle.ensureUp(steve, steve.m_284548_(), TestGame.profile(steve), 200);
        ApexNetwork.toggleMantle();
        assertTrue(ApexState.isMantleHidden(steve));
        assertTrue(TestGame.profile(steve).mantleFurled);
        assertFalse(TendrilMantle.isUp(steve.m_20148_()));
        ApexNetwork.toggleMantle();
        assertTrue(TendrilMantle.isUp(steve.m_20148_()));
        assertTrue(steve.messageTexts().contains("Faesaral mantle deployed."));
        TendrilMantle.dismiss(steve, steve.m_284548_());
    }
}
