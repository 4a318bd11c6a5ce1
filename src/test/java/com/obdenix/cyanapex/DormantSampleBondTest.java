/*
 * Checks that using a placed dormant sample bonds the player to that sample's phenotype and parent
 * strain, whether the sample is set directly or rolled into a meteor crater.
 */
package com.obdenix.cyanapex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.scout.symbiote.tracker.SymbioteStrain;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.host.GameHost;

import org.junit.jupiter.api.Test;

/** A player who uses a dormant sample bonds with the sample's phenotype. */
class DormantSampleBondTest {

    @Test
    void usingAnAddonSampleBondsThePlayerToItsPhenotype() {
        GameHost host = TestGame.host();
        ServerPlayer alex = host.join("Alex");
        // Places the sample two blocks along x from the player's block.
        BlockPos pos = alex.m_20183_().m_7918_(2, 0, 0);
        alex.m_284548_().m_7731_(pos, AddonDormantSamples.KIKO.get().m_49966_(), 3);
        use(alex, pos);
        // A tick passes before the bond is checked.
        host.tick(1);
        assertTrue(KikoState.isKiko(alex));
        assertEquals(SymbioteStrain.GUARDIAN, TestGame.profile(alex).strain);
        assertTrue(alex.m_284548_().m_8055_(pos).m_60795_(), "the sample is consumed");
    }

    @Test
    void aMeteorCratersBaseSampleIsRolledIntoAPhenotypeThePlayerBondsWith() {
        GameHost host = TestGame.host();
        ServerPlayer ann = host.join("Ann");
        // A fixed position lets the meteor's crater and sample land at a known spot.
        ann.m_6034_(30.5, 64, -20.5);
        host.run("/symbiote debug meteor Ann");
        // For seed 1 the selection rolls a Hyperion sample at the bottom of this crater.
        BlockPos sample = new BlockPos(30, 61, -21);
        assertEquals(AddonDormantSamples.RAYQUAZA.get(), ann.m_284548_().m_8055_(sample).m_60734_());
        use(ann, sample);
        host.tick(1);
        assertTrue(RayquazaState.isRayquaza(ann));
        assertEquals(SymbioteStrain.SHADOW, TestGame.profile(ann).strain);
    }

    private static void use(ServerPlayer player, BlockPos pos) {
        // Uses the block with the main hand, hitting its top face at the block centre.
        player.m_284548_().m_8055_(pos).m_60664_(player.m_284548_(), player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }
}
