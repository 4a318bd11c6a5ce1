/*
 * Checks that one phenotype's attribute changes are taken away when the type changes: reaper's
 * speed bonus ends when juggernaut is set, and juggernaut's two natural values are cleared by
 * none.
 */
package com.obdenix.cyanapex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.host.GameHost;

import org.junit.jupiter.api.Test;

class PhenotypeStateTest {

    @Test
    void reaperSpeedAndJuggernautArmorLastWhileTheTypeHolds() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        var speed = steve.m_21051_(Attributes.f_22279_);
        var armor = steve.m_21051_(Attributes.f_22284_);
        var toughness = steve.m_21051_(Attributes.f_22285_);
        // The base speed is read before any type is set, so each later value can be compared with
        // it.
        double baseSpeed = speed.m_22135_();

        host.run("/symbiote debug Xtype Steve reaper");
        host.tick(1);
        // A baseSpeedBonus of 0.2 would give 1.2 times the base speed.
        assertEquals(baseSpeed * (1 + ApexConfig.d("reaper.baseSpeedBonus")), speed.m_22135_(), 1e-9);
        host.run("/symbiote debug Xtype Steve juggernaut");
        host.tick(1);
        assertEquals(baseSpeed, speed.m_22135_(), 1e-9);
        assertEquals(ApexConfig.d("juggernaut.naturalArmor"), armor.m_22135_(), 1e-9);
        assertEquals(ApexConfig.d("juggernaut.naturalToughness"), toughness.m_22135_(), 1e-9);

        // No tick runs after none, so the two values must drop as soon as the command completes.
        host.run("/symbiote debug Xtype Steve none");
        assertEquals(0.0, armor.m_22135_(), 1e-9);
        assertEquals(0.0, toughness.m_22135_(), 1e-9);
    }
}
