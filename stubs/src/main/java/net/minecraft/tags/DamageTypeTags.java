// Stand-in for Minecraft 1.20.1's DamageTypeTags: only the tag the add-on tests (bypasses_armor).
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> f_268490_ = new TagKey<>(new ResourceLocation("bypasses_armor"));

    private DamageTypeTags() {
    }
}
