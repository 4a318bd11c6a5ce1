// Stand-in for Minecraft 1.20.1's Options: the key bindings (the jump key, and every mapping mods registered).
package net.minecraft.client;

public class Options {
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", 32, "key.categories.movement"); // keyJump
    public KeyMapping[] f_92059_ = {f_92089_}; // keyMappings
}
