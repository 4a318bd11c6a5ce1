// Stand-in for FML's ModLoadingContext: the mod being constructed on this thread; configs are registered through it.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ThreadLocal<ModLoadingContext> CONTEXT = ThreadLocal.withInitial(ModLoadingContext::new);
    private ModContainer activeContainer;

    public static ModLoadingContext get() {
        return CONTEXT.get();
    }

    public ModContainer getActiveContainer() {
        if (activeContainer == null) throw new IllegalStateException("No mod is being loaded on this thread");
        return activeContainer;
    }

    public void setActiveContainer(ModContainer container) {
        this.activeContainer = container;
    }

    /**
     * Forge also offers registerConfig(type, spec), which names the file from the mod id and type;
     * this stub always needs the file name.
     */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        ModContainer c = getActiveContainer();
        c.addConfig(new ModConfig(type, spec, c, fileName));
    }
}
