// Stand-in for Minecraft 1.20.1's Enemy: marks hostile creatures.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
