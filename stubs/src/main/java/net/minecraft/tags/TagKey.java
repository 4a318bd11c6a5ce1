// Stand-in for Minecraft 1.20.1's TagKey: the id of a tag (membership is kept by the tagged objects, see DamageType).
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation f_203868_) {
    @Override
    public String toString() {
        return "TagKey[" + f_203868_ + "]";
    }
}
