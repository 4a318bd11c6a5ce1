package com.obdenix.cyanapex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteStrain;

import java.util.Arrays;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.host.GameHost;

import org.junit.jupiter.api.Test;

class PhenotypeStateTest {

    @Test
    void typeSwitchLeavesOneFlagAndOneMark() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        host.run("/symbiote debug Xtype Steve kiko");
        assertEquals(SymbioteStrain.GUARDIAN, TestGame.profile(steve).strain);
        host.run("/symbiote debug Xtype Steve veyl");
        host.tick(1);

        List<String> set = Arrays.stream(TestGame.FLAGS).filter(f -> steve.getPersistentData().m_128471_(f)).toList();
        assertEquals(List.of("veyl_active"), set);
        SymbioteProfile profile = TestGame.profile(steve);
        assertEquals(SymbioteStrain.ROYAL, profile.strain);
        assertTrue(VeylProfileRegistry.isVeyl(profile));
        assertFalse(KikoProfileRegistry.isKiko(profile));
        assertTrue(VeylState.isVeyl(steve));

        host.run("/symbiote debug Xtype Steve none");
        assertFalse(VeylState.isMarked(steve));
        assertFalse(VeylProfileRegistry.isVeyl(profile));
        // Off keeps the bond and the strain.
        assertEquals(SymbioteStrain.ROYAL, TestGame.profile(steve).strain);
    }

    @Test
    void maeveIsInDangerAtLowHealthOrWithAHostileNear() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        host.run("/symbiote debug Xtype Steve maeve");
        assertFalse(MaeveState.isInDanger(steve, steve.m_284548_()));

        var zombie = TestGame.summon(steve, "minecraft:zombie", 5);
        assertTrue(MaeveState.isInDanger(steve, steve.m_284548_()));
        zombie.m_146870_();
        assertFalse(MaeveState.isInDanger(steve, steve.m_284548_()));

        steve.m_21153_(ApexConfig.f("maeve.resetHealth"));
        assertTrue(MaeveState.isInDanger(steve, steve.m_284548_()));
    }

    @Test
    void veylRejectionAndAutoControlEndWithTheirTime() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        long now = steve.m_284548_().m_46467_();
        steve.getPersistentData().m_128356_("veyl_rejection_until", now + 3);
        steve.getPersistentData().m_128356_("veyl_auto_control_until", now + 3);
        assertTrue(VeylState.isRejecting(steve));
        assertTrue(VeylState.isAutoControlling(steve));
        host.tick(3);
        assertFalse(VeylState.isRejecting(steve));
        assertFalse(VeylState.isAutoControlling(steve));
    }

    @Test
    void reaperSpeedAndJuggernautArmorLastWhileTheTypeHolds() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        var speed = steve.m_21051_(Attributes.f_22279_);
        var armor = steve.m_21051_(Attributes.f_22284_);
        var toughness = steve.m_21051_(Attributes.f_22285_);
        double baseSpeed = speed.m_22135_();

        host.run("/symbiote debug Xtype Steve reaper");
        host.tick(1);
        assertEquals(baseSpeed * (1 + ApexConfig.d("reaper.baseSpeedBonus")), speed.m_22135_(), 1e-9);
        host.run("/symbiote debug Xtype Steve juggernaut");
        host.tick(1);
        assertEquals(baseSpeed, speed.m_22135_(), 1e-9);
        assertEquals(ApexConfig.d("juggernaut.naturalArmor"), armor.m_22135_(), 1e-9);
        assertEquals(ApexConfig.d("juggernaut.naturalToughness"), toughness.m_22135_(), 1e-9);

        host.run("/symbiote debug Xtype Steve none");
        assertEquals(0.0, armor.m_22135_(), 1e-9);
        assertEquals(0.0, toughness.m_22135_(), 1e-9);
    }
}
