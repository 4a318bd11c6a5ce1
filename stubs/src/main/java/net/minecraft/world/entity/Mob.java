// Stand-in for Minecraft 1.20.1's Mob: a plain living creature (no AI here); the host summons cows and pigs as Mobs.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }
}
