/*
 * Drives the host's client the way the game does to check the add-on's client behaviour: status
 * screen and HUD theming, tendril colour, key bindings, the storage slot click and shipped
 * textures. Every test shares one Minecraft instance, and each joins a player whose local client
 * reflects server changes after a host tick or a key press. The hud helper renders one overlay
 * frame and returns the texture list that render recorded, so each call shows the state at that
 * moment.
 */
package com.obdenix.cyanapex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.obdenix.cyanapex.client.ApexClientCache;
import com.obdenix.cyanapex.client.ApexInventoryClientCache;
import com.obdenix.cyanapex.inventory.ApexInventory;
import com.scout.symbiote.client.SymbioteClientState;
import com.scout.symbiote.client.SymbioteHudOverlay;
import com.scout.symbiote.client.SymbioteStatusScreen;
import com.scout.symbiote.network.ModNetwork;
import com.scout.symbiote.tracker.SymbioteStrain;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.host.GameHost;

import org.junit.jupiter.api.Test;

/** The local client's side of the add-on, driven through the host's client as the game drives it. */
class ClientSideTest {
    /**
     * Shared client instance; a screen set by one test stays until another replaces it.
     */
    private static final Minecraft MC = Minecraft.m_91087_();

    @Test
    void typeSwitchThemesTheLocalClientAndLeavingRestoresIt() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        host.run("/symbiote debug Xtype Steve faesaral");
        host.run("/symbiote debug ability Steve armor");
        // One tick lets the type change and the armour reach the client before anything is
        // rendered.
        host.tick(1);

        // The strain's own display colour keeps its base value under the add-on type.
        assertEquals(0x34E8FF, SymbioteStrain.PREDATOR.getDisplayColor());
        MC.m_91152_(new SymbioteStatusScreen());
        // The pointer at -1, -1 lies outside the window.
        List<String> texts = MC.renderScreen(-1, -1, 0.0F).texts();
        assertTrue(texts.containsAll(List.of("Predator | Faesaral", "PREDATOR | FAESARAL", "ACTIVE")), texts.toString());
        // The first HUD texture is the hunger frame: the add-on's while Faesaral is set, the
        // predator frame again after leaving.
        assertEquals(new ResourceLocation("cyanapex", "textures/gui/hunger_bar_frame_cyan_apex.png"), hud().get(0));
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        host.renderLocalPlayer(buffers);
        var strand = buffers.getVertices().get(new RenderType("entity_translucent",
                new ResourceLocation("cyanapex", "textures/entity/tendril_fx_cyan_apex.png"))).get(0);
        // The first vertex drawn with the cyan tendril texture must carry the colour 20, 122, 173.
        assertEquals(List.of(20, 122, 173), List.of(strand.r(), strand.g(), strand.b()));

        host.leave(steve);
        // Leaving must drop the player's UUID from the client's Apex cache.
        assertFalse(ApexClientCache.isApex(steve.m_20148_()));
        assertEquals(new ResourceLocation("symbiote", "textures/gui/hud/hunger_frame_predator.png"), hud().get(0));
    }

    @Test
    void eachKeyReachesItsServerJob() {
        GameHost host = TestGame.host();
        ServerPlayer kai = host.join("Kai");
        LivingEntity cow = (LivingEntity) TestGame.summon(kai, "minecraft:cow", 6);
        // Without an add-on symbiote, climbing stays off and only a Kiko player can track.
        host.press("key.cyanapex.toggle_climbing");
        assertFalse(ClimbingState.isEnabled(kai));
        host.press("key.cyanapex.kiki_tracking");
        // The cow 6 blocks away gets no effect when a player without Kiko presses the tracking
        // key.
        assertFalse(cow.m_21023_(MobEffects.f_19619_));

        host.run("/symbiote debug Xtype Kai faesaral");
        host.press("key.cyanapex.toggle_mantle");
        assertTrue(ApexState.isMantleHidden(kai));
        host.press("key.cyanapex.toggle_climbing");
        assertTrue(ClimbingState.isEnabled(kai));
        kai.clearMessages();
        host.press("key.jump");
        // Two jump presses in a row with climbing on must produce an armed or engaged climbing
        // message.
        host.press("key.jump");
        assertTrue(kai.messageTexts().stream().anyMatch(m -> m.startsWith("Climbing armed") || m.startsWith("Climbing engaged")));

        host.run("/symbiote debug Xtype Kai hyperion");
        host.press("key.cyanapex.give_control");
        assertTrue(ControlGrantState.isGranted(kai));
        assertTrue(RayquazaState.isControlGiven(kai), "Hyperion mirrors the grant");
        // A second press withdraws the grant, and Hyperion's mirrored flag follows it.
        host.press("key.cyanapex.give_control");
        assertFalse(RayquazaState.isControlGiven(kai));

        host.run("/symbiote debug Xtype Kai kiko");
        host.press("key.cyanapex.toggle_mantle");
        assertFalse(ApexState.isMantleHidden(kai), "only Faesaral and Hyperion furl their mantle");
        host.press("key.cyanapex.kiki_tracking");
        assertTrue(cow.m_21023_(MobEffects.f_19619_));
        host.leave(kai);
    }

    @Test
    void storageSlotClickMovesTheCarriedStack() {
        GameHost host = TestGame.host();
        ServerPlayer sam = host.join("Sam");
        host.run("/symbiote debug Xtype Sam kiko");
        // The beef stack becomes the carried stack, which the click must drop into storage slot 0.
        sam.f_36095_.m_142503_(new ItemStack(Items.BEEF, 5));
        MC.m_91152_(new InventoryScreen(MC.f_91074_));
        assertEquals(ApexInventory.size(), ApexInventoryClientCache.slotCount());

        // Storage slot 0 lies right of the 176 px inventory centred in the 854 x 480 window.
        MC.mouseClicked(535, 183, 0);
        // All 5 items moved into slot 0 and the carried stack is left empty.
        assertEquals(5, ApexInventory.load(sam).get(0).m_41613_());
        assertTrue(sam.f_36095_.m_142621_().m_41619_());
        // The storage label counts used slots against the total, here 1 of ApexInventory.size().
        assertTrue(MC.renderScreen(-1, -1, 0.0F).texts().contains("Symbiote Storage  1 / " + ApexInventory.size()));
    }

    /** Every add-on texture the HUD, the armour tendrils and the first-person arm draw is shipped. */
    @Test
    void everyPhenotypeTextureDrawnIsShipped() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        for (String type : List.of("faesaral", "plasma", "kiko", "viridian", "maeve", "vexren", "tenacity", "hyperion", "reaper",
                "strawberry", "blight", "nexus", "juggernaut", "biohazard", "noctyra", "veyl", "nyctus", "vespera")) {
            host.run("/symbiote debug Xtype Steve " + type);
            host.tick(1);
            // The base mod's client state with the armour on and every HUD sprite in use.
            SymbioteClientState.update(new ModNetwork.Sync(true, TestGame.profile(steve).strain.ordinal(), 0, 0, 0, 10, 10, 19,
                    true, false, false));
            List<ResourceLocation> drawn = new ArrayList<>(hud());
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            host.renderLocalPlayer(buffers);
            // Posting the arm event makes the first-person arm draw into the same buffers as the
            // body render.
            MinecraftForge.EVENT_BUS.post(new RenderArmEvent(new PoseStack(), buffers, 0, MC.f_91074_));
            buffers.getVertices().keySet().forEach(t -> drawn.add(t.texture()));
            Set<ResourceLocation> ours = new HashSet<>();
            for (ResourceLocation tex : drawn) {
                // Only add-on textures are checked; textures from other namespaces are skipped.
                if (!tex.toString().startsWith("cyanapex:")) continue;
                ours.add(tex);
                // Looks the texture's path up under the add-on's assets on the test classpath.
                assertNotNull(getClass().getResource("/assets/cyanapex/" + tex.m_135815_()), tex.toString());
            }
            // Each phenotype must draw exactly nine distinct add-on textures across HUD, body and
            // arm.
            assertEquals(9, ours.size(), type + ": " + ours);
        }
    }

    private static List<ResourceLocation> hud() {
        // The 854 by 480 size matches the window the storage click coordinates assume.
        SymbioteHudOverlay.render(new GuiGraphics(854, 480, 0), 0.0F);
        // LAST_FRAME is the static list this render just filled; callers copy it before adding to
        // it.
        return SymbioteHudOverlay.LAST_FRAME;
    }
}
