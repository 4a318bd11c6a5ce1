/*
 * Covers the symbiote storage from both ends: a zombie the player kills drops its item either into
 * the world or into ApexInventory, and client calls through ApexNetwork request the storage or
 * click its slots. ApexInventoryClientCache shows what the server sent back, and it is cleared
 * before each step whose reply is checked.
 */
package com.obdenix.cyanapex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdenix.cyanapex.client.ApexInventoryClientCache;
import com.obdenix.cyanapex.inventory.ApexInventory;
import com.obdenix.cyanapex.network.ApexNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.host.GameHost;

import org.junit.jupiter.api.Test;

/** The symbiote storage: filled by mob drops, worked from the client through the channel. */
class StorageTest {

    @Test
    void mobDropsGoIntoANearbyAddonPlayersStorage() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        ApexInventoryClientCache.clear();
        kill(steve);
        assertEquals(1, droppedItems(steve), "no add-on symbiote: the drop stays in the world");

        host.run("/symbiote debug Xtype Steve kiko");
        kill(steve);
        assertEquals(1, droppedItems(steve));
        // Rotten flesh from the zombie is now in storage slot 0.
        assertEquals(Items.ROTTEN_FLESH, ApexInventory.load(steve).get(0).m_41720_());
        // The cache already reports one used slot without a request, so adding the drop sends the
        // storage.
        assertEquals(1, ApexInventoryClientCache.usedSlots());
    }

    @Test
    void slotClicksAndRequestsReachTheServerAndAreAnsweredWithTheStorage() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        host.run("/symbiote debug Xtype Steve kiko");
        ApexInventory.insert(steve, new ItemStack(Items.BONE, 5));
        ApexInventoryClientCache.clear();
        ApexNetwork.requestInventory();
        assertEquals(ApexInventory.size(), ApexInventoryClientCache.slotCount());
        assertEquals(1, ApexInventoryClientCache.usedSlots());

        // A right click takes half onto the cursor, a left click puts it down in another slot.
        ApexNetwork.clickInventory(0, 1);
        // A right click on 5 bones puts 3 on the cursor and leaves 2, so the cursor gets the
        // larger half.
        assertEquals(3, steve.f_36095_.m_142621_().m_41613_());
        assertEquals(2, ApexInventory.load(steve).get(0).m_41613_());
        // A left click on slot 1 puts all 3 down and empties the cursor.
        ApexNetwork.clickInventory(1, 0);
        assertTrue(steve.f_36095_.m_142621_().m_41619_());
        assertEquals(3, ApexInventory.load(steve).get(1).m_41613_());
        // The cache counts two used slots without another request, so the replies to clicks carry
        // the storage.
        assertEquals(2, ApexInventoryClientCache.usedSlots());

        // Without an add-on symbiote the server ignores both.
        host.run("/symbiote debug Xtype Steve none");
        ApexInventoryClientCache.clear();
        ApexNetwork.requestInventory();
        ApexNetwork.clickInventory(0, 0);
        // A slot count of 0 shows that no reply arrived.
        assertEquals(0, ApexInventoryClientCache.slotCount());
        assertTrue(steve.f_36095_.m_142621_().m_41619_());
    }

    private static void kill(ServerPlayer by) {
        LivingEntity zombie = (LivingEntity) TestGame.summon(by, "minecraft:zombie", 3);
        // 100 damage caused by the player kills the zombie placed 3 blocks away.
        zombie.m_6469_(by.m_284548_().m_269111_().m_269075_(by), 100);
    }

    private static int droppedItems(ServerPlayer near) {
        // Counts item entities in the player's box grown by 8.
        return near.m_284548_().m_45976_(ItemEntity.class, near.m_20191_().m_82400_(8)).size();
    }
}
