// Stand-in for the base mod's own common config (symbiote-common.toml).
package com.scout.symbiote;

import net.minecraftforge.common.ForgeConfigSpec;

public final class SymbioteConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.IntValue CURIOSITY_GAP;
    public static final ForgeConfigSpec.DoubleValue CURIOSITY_RANGE;
    public static final ForgeConfigSpec.DoubleValue CURIOSITY_WALK_CHANCE;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        b.push("curiosity");
        CURIOSITY_GAP = b.comment("Ticks between two things the symbiote notices.").defineInRange("noticeGap", 600, 1, 1_000_000);
        CURIOSITY_RANGE = b.comment("Blocks within which it notices creatures.").defineInRange("noticeRange", 8.0, 0.0, 64.0);
        CURIOSITY_WALK_CHANCE = b.comment("Chance it walks its host over to what it noticed.").defineInRange("walkChance", 0.25, 0.0, 1.0);
        b.pop();
        SPEC = b.build();
    }

    private SymbioteConfig() {
    }
}
