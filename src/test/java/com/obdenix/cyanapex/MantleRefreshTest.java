package com.obdenix.cyanapex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.scout.symbiote.ability.TendrilMantle;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.host.GameHost;

import org.junit.jupiter.api.Test;

class MantleRefreshTest {

    @Test
    void typeSwitchRedeploysARaisedMantleWithTheNewCount() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        host.run("/symbiote debug Xtype Steve kiko");
        TendrilMantle.ensureUp(steve, steve.m_284548_(), TestGame.profile(steve), 200);
        assertEquals(4, TendrilMantle.tendrilIds(steve.m_20148_()).size());

        host.run("/symbiote debug Xtype Steve nexus");
        assertEquals(2, TendrilMantle.tendrilIds(steve.m_20148_()).size());

        // A mantle that was down stays down.
        TendrilMantle.dismiss(steve, steve.m_284548_());
        host.tick(20);
        host.run("/symbiote debug Xtype Steve viridian");
        assertFalse(TendrilMantle.isUp(steve.m_20148_()));
    }

    @Test
    void configuredStaminaMaximumAppliesToThePhenotype() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        host.run("/symbiote debug Xtype Steve faesaral");
        assertEquals(ApexConfig.CYAN_APEX.staminaOverride().get(), TestGame.profile(steve).staminaMax());
    }
}
