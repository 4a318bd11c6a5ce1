/*
 * Checks how the phenotype flags in persistent data reach the local client's caches and how they
 * survive rejoins, respawns and dimension changes. TestGame.cached reads what the sync packets
 * left on the client, and TestGame.flags reads the server's persistent data. The respawn test also
 * checks the mantle, climbing mode, storage and given control, and the dimension test counts
 * TendrilFxEntity instances in a box around the starting position.
 */
package com.obdenix.cyanapex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdenix.cyanapex.inventory.ApexInventory;
import com.obdenix.cyanapex.network.ApexNetwork;
import com.scout.symbiote.entity.TendrilFxEntity;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.host.GameHost;

import org.junit.jupiter.api.Test;

/** The flags follow a player through joins, dimensions and respawns, on the server and to the local client. */
class PlayerSyncTest {

    @Test
    void aJoiningOrTrackingClientLearnsAnotherPlayersFlags() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        ServerPlayer kai = host.join("Kai");
        ServerLevel overworld = host.server.m_129783_();
        // Kai leaves the level held as overworld before his type is set.
        kai.m_8999_(host.server.m_129880_(Level.f_46429_), 0, 64, 0, 0, 0);
        // Only players in Kai's level hear of a change.
        host.run("/symbiote debug Xtype Kai kiko");
        // The empty list shows that the client heard nothing of the change.
        assertEquals(List.of(), TestGame.cached(kai.m_20148_()));

        // A joining client is sent every online player's flags.
        host.leave(steve);
        host.join("Steve");
        // After Steve rejoins, the cache holds Kai's kiko flag even though Kai is still in the
        // other level.
        assertEquals(List.of("kiko_active"), TestGame.cached(kai.m_20148_()));

        // Starting to track Kai brings his current flags.
        host.run("/symbiote debug Xtype Kai nexus");
        // Still kiko, because the change to nexus was not sent while Kai was in the other level.
        assertEquals(List.of("kiko_active"), TestGame.cached(kai.m_20148_()));
        // Once Kai moves back to overworld, the cache matches the server flag nexus_active.
        kai.m_8999_(overworld, 2, 64, 0, 0, 0);
        assertEquals(List.of("nexus_active"), TestGame.flags(kai));
        assertEquals(List.of("nexus_active"), TestGame.cached(kai.m_20148_()));
    }

    @Test
    void respawnCarriesFlagsHiddenMantleClimbingStorageAndGrantedControl() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        host.run("/symbiote debug Xtype Steve faesaral");
        ApexNetwork.toggleMantle();
        ApexNetwork.toggleClimbingMode();
        ApexInventory.insert(steve, new ItemStack(Items.BONE, 3));
        steve = host.respawn(steve);
        // faesaral is stored under the cyanapex_active flag.
        assertEquals(List.of("cyanapex_active"), TestGame.flags(steve));
        assertTrue(ApexState.isMantleHidden(steve));
        assertTrue(ClimbingState.isEnabled(steve));
        // The 3 bones inserted before respawn are still in slot 0.
        assertEquals(3, ApexInventory.load(steve).get(0).m_41613_());

        host.run("/symbiote debug Xtype Steve hyperion");
        ApexNetwork.toggleGivenControl();
        steve = host.respawn(steve);
        // hyperion is stored under rayquaza_active, and given control survives the respawn.
        assertEquals(List.of("rayquaza_active"), TestGame.flags(steve));
        assertTrue(ControlGrantState.isGranted(steve));
        assertTrue(RayquazaState.isControlGiven(steve));
        ApexNetwork.toggleGivenControl();
    }

    @Test
    void changingDimensionDropsTheClimbingArmsLeftBehind() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        ServerLevel overworld = steve.m_284548_();
        // The box is taken around the starting position before any move, so the same area is
        // checked after the player leaves.
        AABB around = steve.m_20191_().m_82400_(16.0);
        host.run("/symbiote debug Xtype Steve faesaral");
        ApexNetwork.toggleClimbingMode();
        ApexNetwork.toggleClimbingFlight();
        assertTrue(steve.m_150110_().f_35936_);
        assertFalse(overworld.m_45976_(TendrilFxEntity.class, around).isEmpty());

        // Leaving the overworld removes every entity from the old box and clears the flag checked
        // next.
        steve.m_8999_(host.server.m_129880_(Level.f_46429_), 0, 64, 0, 0, 0);
        assertEquals(List.of(), overworld.m_45976_(TendrilFxEntity.class, around));
        assertFalse(steve.m_150110_().f_35936_);
        ApexNetwork.toggleClimbingMode();

        // Six configured arms each get a slot, back in the overworld.
        TestGame.config("advanced.climbing.armCount", 6);
        // The finally block restores 5 so that later tests see the usual arm count even if an
        // assertion fails.
        try {
            steve.m_8999_(overworld, 0, 64, 0, 0, 0);
            ApexNetwork.toggleClimbingMode();
            ApexNetwork.toggleClimbingFlight();
            // A tick is needed before all six entities are in the box.
            host.tick(1);
            assertEquals(6, overworld.m_45976_(TendrilFxEntity.class, around).size());
            ApexNetwork.toggleClimbingMode();
        } finally {
            TestGame.config("advanced.climbing.armCount", 5);
        }
    }
}
