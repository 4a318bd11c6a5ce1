// Stand-in for Minecraft 1.20.1's EntityRendererProvider: makes an entity's renderer from a context.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** create */
    EntityRenderer<T> m_174009_(Context context);

    /** What renderers get at creation; the stand-in has no models or atlases to hand out. */
    class Context {
        public Context() {
        }
    }
}
