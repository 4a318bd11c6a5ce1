// Stand-in for Forge's EntityRenderersEvent: RegisterRenderers is fired on each mod bus so mods can give their entity
// types a renderer; AddLayers once the entity renderers exist, so mods can add render layers to the player renderer.
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRenderer<?>> renderers;

        /** Host hook: the registered renderers go into this map (the game's entity render dispatcher). */
        public RegisterRenderers(Map<EntityType<?>, EntityRenderer<?>> renderers) {
            this.renderers = renderers;
        }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            renderers.put(type, provider.m_174009_(new EntityRendererProvider.Context()));
        }
    }

    public static class AddLayers extends EntityRenderersEvent {
        private final PlayerRenderer playerRenderer;

        public AddLayers(PlayerRenderer playerRenderer) {
            this.playerRenderer = playerRenderer;
        }

        /** The player renderer of a skin model ("default" or "slim"; the stand-in has one for both). */
        public PlayerRenderer getSkin(String skinName) {
            return playerRenderer;
        }
    }
}
