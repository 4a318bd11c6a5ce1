// Stand-in for Forge's ForgeRegistry: keeps its own name <-> object maps in registration order. Like Forge's
// defaulted registries, an unknown name gives the default entry (if registered) and an unknown object its default name.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    public ForgeRegistry(ResourceLocation name, ResourceLocation defaultKey) {
        this.name = name;
        this.defaultKey = defaultKey;
    }

    /**
     * Registration is accepted at any time in this stub, unlike Forge, whose registries reject
     * additions made after they are locked.
     */
    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (byKey.containsKey(key)) {
            throw new IllegalArgumentException("The name " + key + " has been registered twice in " + name + ", for " + byKey.get(key) + " and " + value);
        }
        if (keys.containsKey(value)) {
            throw new IllegalArgumentException("The object " + value + " has been registered twice in " + name + ", as " + keys.get(value) + " and " + key);
        }
        byKey.put(key, value);
        keys.put(value, key);
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation key) {
        return byKey.containsKey(key);
    }

    @Override
    public synchronized V getValue(ResourceLocation key) {
        V v = byKey.get(key);
        return v != null ? v : byKey.get(defaultKey);
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        ResourceLocation k = keys.get(value);
        return k != null ? k : defaultKey;
    }

    @Override
    public synchronized Collection<V> getValues() {
        return Collections.unmodifiableCollection(new java.util.ArrayList<>(byKey.values()));
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + name + "]";
    }
}
