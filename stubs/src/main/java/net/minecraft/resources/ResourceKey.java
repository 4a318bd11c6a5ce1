// Stand-in for Minecraft 1.20.1's ResourceKey: an interned (registry id, location) pair.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ResourceKey<T> {
    /**
     * Keys stay in this map for as long as the JVM runs, while the game's intern map holds its
     * values weakly, so unused keys there can be collected.
     */
    private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    private final ResourceLocation registry;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /** create(registryKey, location) */
    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> m_135785_(ResourceKey<?> registryKey, ResourceLocation location) {
        ResourceLocation reg = registryKey.location;
        return (ResourceKey<T>) VALUES.computeIfAbsent(reg + " / " + location, k -> new ResourceKey<>(reg, location));
    }

    /** createRegistryKey(location) */
    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> m_135788_(ResourceLocation location) {
        ResourceLocation root = new ResourceLocation("root");
        return (ResourceKey<T>) VALUES.computeIfAbsent(root + " / " + location, k -> new ResourceKey<>(root, location));
    }

    /** location() */
    public ResourceLocation m_135782_() {
        return location;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + location + "]";
    }
}
