// Stand-in for Minecraft 1.20.1's DamageTypes: a few vanilla damage types with vanilla message ids and
// bypasses_armor membership, looked up by id for the host's damage command.
package net.minecraft.world.damagesource;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

public final class DamageTypes {
    private static final Map<String, DamageType> BY_ID = new LinkedHashMap<>();
    public static final DamageType GENERIC = reg("generic", "generic", true);
    public static final DamageType FALL = reg("fall", "fall", true);
    public static final DamageType MAGIC = reg("magic", "magic", true);
    public static final DamageType PLAYER_ATTACK = reg("player_attack", "player", false);
    public static final DamageType MOB_ATTACK = reg("mob_attack", "mob", false);
    public static final DamageType LAVA = reg("lava", "lava", false);
    public static final DamageType ON_FIRE = reg("on_fire", "onFire", true);
    public static final DamageType HOT_FLOOR = reg("hot_floor", "hotFloor", false);
    public static final DamageType EXPLOSION = reg("explosion", "explosion", false);
    public static final DamageType SONIC_BOOM = reg("sonic_boom", "sonic_boom", true);

    private DamageTypes() {
    }

    private static DamageType reg(String id, String msgId, boolean bypassesArmor) {
        Set<TagKey<DamageType>> tags = bypassesArmor ? Set.of(DamageTypeTags.f_268490_) : Set.of();
        DamageType t = new DamageType(msgId, tags);
        BY_ID.put(id, t);
        return t;
    }

    /** The damage type with a vanilla id such as "fall" or "minecraft:lava", or null. */
    public static DamageType byId(String id) {
        return BY_ID.get(id.startsWith("minecraft:") ? id.substring(10) : id);
    }
}
