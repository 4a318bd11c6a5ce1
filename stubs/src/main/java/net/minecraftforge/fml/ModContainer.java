// Stand-in for FML's ModContainer: one loaded mod with its id, instance, own mod event bus and registered configs.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private final List<ModConfig> configs = new ArrayList<>();
    Object mod;

    public ModContainer(String modId) {
        this.modId = modId;
        this.eventBus = new EventBus("mod:" + modId);
    }

    public String getModId() {
        return modId;
    }

    /**
     * Forge's ModContainer is abstract, and getEventBus belongs to its Java-mod subclass; here
     * every container owns a bus.
     */
    public IEventBus getEventBus() {
        return eventBus;
    }

    public void addConfig(ModConfig config) {
        configs.add(config);
    }

    public List<ModConfig> getConfigs() {
        return List.copyOf(configs);
    }

    @Override
    public String toString() {
        return "ModContainer[" + modId + "]";
    }
}
