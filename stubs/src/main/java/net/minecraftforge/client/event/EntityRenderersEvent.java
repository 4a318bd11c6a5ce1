// Stand-in for Forge's EntityRenderersEvent: AddLayers is fired on each mod bus once the entity renderers exist, so
// mods can add render layers to the player renderer.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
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
