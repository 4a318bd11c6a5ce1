/*
 * Checks ApexConfig.forPlayer's choice of config and checks that the percent helpers of
 * DormantPhenotypeSelection match the configured weights.
 */
package com.obdenix.cyanapex;

import static com.obdenix.cyanapex.DormantPhenotypeSelection.commonOutcomePercent;
import static com.obdenix.cyanapex.DormantPhenotypeSelection.faesaralPercent;
import static com.obdenix.cyanapex.DormantPhenotypeSelection.veylPercent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.host.GameHost;

import org.junit.jupiter.api.Test;

/** Calls other code may make into the add-on. */
class PublicCallsTest {

    @Test
    void forPlayerReadsTheFlagsBeforeTheBaseStrain() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        // A null player gives PREDATOR.
        assertSame(ApexConfig.PREDATOR, ApexConfig.forPlayer(null));
        // Flags written without the registries, as onClone does; first with no profile, then with one.
        steve.getPersistentData().m_128379_("nexus_active", true);
        assertSame(ApexConfig.NEXUS, ApexConfig.forPlayer(steve));
        host.run("/symbiote debug bond Steve shadow");
        // A bonded shadow profile does not override the flag that is set.
        assertSame(ApexConfig.NEXUS, ApexConfig.forPlayer(steve));
        steve.getPersistentData().m_128379_("nexus_active", false);
        // Once the flag is cleared, the profile decides.
        assertSame(ApexConfig.SHADOW, ApexConfig.forPlayer(steve));
    }

    @Test
    void dormantPercentsFollowTheConfiguredWeights() {
        TestGame.host();
        int base = ApexConfig.i("dormantGeneration.baseStrainWeight");
        int common = ApexConfig.i("dormantGeneration.commonAddonWeight");
        int faesaral = ApexConfig.i("dormantGeneration.faesaralWeight");
        int veyl = ApexConfig.i("dormantGeneration.veylWeight");
        // This is the percent that one unit of weight is worth, derived from Veyl's share; with a
        // total weight of 200, each unit is 0.5.
        double perWeight = veylPercent() / veyl;
        assertEquals(common * perWeight, commonOutcomePercent(), 1e-9);
        assertEquals(faesaral * perWeight, faesaralPercent(), 1e-9);
        // Five base strains, then every add-on phenotype but Faesaral and Veyl as a common one.
        int commons = TestGame.FLAGS.length - 2;
        // The sum of every weight times perWeight must be 100, that is 5 base strains, 16 commons,
        // Faesaral and Veyl.
        assertEquals(100.0, (5 * base + commons * common + faesaral + veyl) * perWeight, 1e-9);
    }
}
