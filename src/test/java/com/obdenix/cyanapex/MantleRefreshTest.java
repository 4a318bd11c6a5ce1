/*
 * Checks the tendril mantle under add-on phenotypes: redeploying on a type switch, staying down
 * when hidden or furled, strike reach and strike damage, plus the configured stamina maximum. The
 * mantleStrike helper summons a zombie, raises the mantle, runs one combat autonomy tick and
 * measures the health lost, then removes the zombie and dismisses the mantle so successive calls
 * don't interfere.
 */
package com.obdenix.cyanapex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdenix.cyanapex.network.ApexNetwork;
import com.scout.symbiote.SymbioteEvents;

import com.scout.symbiote.ability.TendrilMantle;
import com.scout.symbiote.entity.TendrilFxEntity;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.host.GameHost;

import org.junit.jupiter.api.Test;

class MantleRefreshTest {

    @Test
    void typeSwitchRedeploysARaisedMantleWithTheNewCount() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        host.run("/symbiote debug Xtype Steve kiko");
        // Raised with 200 as its last argument, Kiko's mantle then holds 4 tendrils.
        TendrilMantle.ensureUp(steve, steve.m_284548_(), TestGame.profile(steve), 200);
        assertEquals(4, TendrilMantle.tendrilIds(steve.m_20148_()).size());

        // Switching to Nexus while the mantle is up must redeploy it with 2 tendrils.
        host.run("/symbiote debug Xtype Steve nexus");
        assertEquals(2, TendrilMantle.tendrilIds(steve.m_20148_()).size());

        // A mantle that was put away stays down, even while its tendrils still retract.
        TendrilMantle.dismiss(steve, steve.m_284548_());
        // The switch made 5 ticks after dismissal must not raise the mantle again.
        host.tick(5);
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

    @Test
    void mantleStrikesDealTheBondStageDamageAndStressIntensity() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        host.run("/symbiote debug Xtype Steve faesaral");
        float flat = ApexConfig.f("faesaral.autoTendrilBaseDamage");
        // At the starting bond and zero stress a strike deals the flat base plus the
        // attached-stage damage.
        assertEquals(flat + ApexConfig.f("mantle.attachedDamage"), mantleStrike(steve, 3.0), 1.0E-4F);

        // Bond 500 reaches the dominant stage and stress 50 is read as half of full, so intensity
        // adds 0.5 of its configured damage.
        host.run("/symbiote debug set Steve bond 500");
        host.run("/symbiote debug set Steve stress 50");
        assertEquals(flat + ApexConfig.f("mantle.dominantDamage") + ApexConfig.f("mantle.strainIntensityDamage") * 0.5F,
                mantleStrike(steve, 3.0), 1.0E-4F);
        // Each strike is shown by a whip that lasts the fallback lifetime.
        assertEquals(2, steve.m_284548_().m_45976_(TendrilFxEntity.class, steve.m_20191_().m_82400_(8.0)).stream()
                .filter(t -> t.getMode() == TendrilFxEntity.MODE_WHIP
                        && t.getLifetime() == ApexConfig.i("mantle.fallbackWhipLifetime")).count());
    }

    @Test
    void apexMantleStrikesBeyondTheStockReach() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        host.run("/symbiote debug bond Steve predator");
        // A stock predator mantle cannot reach a zombie 8 blocks away.
        assertEquals(0.0F, mantleStrike(steve, 8.0));
        host.run("/symbiote debug Xtype Steve faesaral");
        assertTrue(mantleStrike(steve, 8.0) > 0.0F);
    }

    @Test
    void hiddenFaesaralAndFurledHyperionMantlesStayDown() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        for (String type : List.of("faesaral", "hyperion")) {
            host.run("/symbiote debug Xtype Steve " + type);
            // One toggle furls the mantle; using the mantle ability then reports success but
            // leaves it down.
            ApexNetwork.toggleMantle();
            assertTrue(TestGame.profile(steve).mantleFurled, type);
            assertEquals("Used mantle.", SymbioteEvents.useAbility(steve, "mantle"));
            assertFalse(TendrilMantle.isUp(steve.m_20148_()), type);
            // Toggling back raises it at once; it is dismissed so the next type starts with it
            // down.
            ApexNetwork.toggleMantle();
            assertTrue(TendrilMantle.isUp(steve.m_20148_()), type);
            TendrilMantle.dismiss(steve, steve.m_284548_());
        }
    }

    /** Health a zombie dx blocks away loses to one autonomous strike of Steve's raised mantle. */
    private static float mantleStrike(ServerPlayer steve, double dx) {
        LivingEntity zombie = (LivingEntity) TestGame.summon(steve, "minecraft:zombie", dx);
        float before = zombie.m_21223_();
        TendrilMantle.ensureUp(steve, steve.m_284548_(), TestGame.profile(steve), 200);
        // One autonomy pass at tick 0 gives the single strike whose damage is measured.
        TendrilMantle.tickCombatAutonomy(steve, steve.m_284548_(), TestGame.profile(steve), 0L);
        float lost = before - zombie.m_21223_();
        zombie.m_146870_();
        TendrilMantle.dismiss(steve, steve.m_284548_());
        return lost;
    }
}
