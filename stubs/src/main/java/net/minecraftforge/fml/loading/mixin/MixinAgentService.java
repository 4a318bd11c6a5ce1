// Stand-in for the Mixin service Forge's mod launcher gives the Mixin library (MixinServiceModLauncher): here the
// classes come straight from the class loader of the agent (the system class loader) and the side is CLIENT, since
// the single-player host runs both sides in one process. Registered under META-INF/services.
package net.minecraftforge.fml.loading.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IMixinServiceBootstrap;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

/**
 * Serves Mixin's class lookups, class bytes and resources from the loader of this class, and keeps
 * the transformer factory that Mixin offers in a static field, where the mod launcher's service
 * works through the launcher's own class loading and transformers.
 */
public class MixinAgentService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
    static final String NAME = "StandInAgent";
    static volatile IMixinTransformerFactory transformerFactory;

    private static ClassLoader loader() {
        return MixinAgentService.class.getClassLoader();
    }

    @Override public String getName() { return NAME; }
    /**
     * Validity is fixed at true, whereas the mod launcher's service reports itself valid only when
     * the launcher's classes can be found.
     */
    @Override public boolean isValid() { return true; }

    @Override
    public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory factory) transformerFactory = factory;
        super.offer(internal);
    }

    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return null; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return List.of(SideAgent.class.getName()); }
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(NAME); }
    @Override public InputStream getResourceAsStream(String name) { return loader().getResourceAsStream(name); }
    @Override protected ILogger createLogger(String name) { return new Log(name); }

    // IClassProvider
    @SuppressWarnings("deprecation") @Override public URL[] getClassPath() { return new URL[0]; }
    @Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, loader()); }
    @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, loader()); }
    @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, loader()); }

    // IClassBytecodeProvider: the untransformed bytes of a class, read as a resource
    @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true); }
    @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, ClassReader.EXPAND_FRAMES);
    }
    /**
     * The runTransformers flag is ignored, so a caller asking for transformed bytes still gets the
     * class as stored; the mod launcher's service passes the class through the launcher's
     * transformers when that flag is true.
     */
    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
        try (InputStream in = loader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, readerFlags);
            return node;
        }
    }

    /** Names the side: CLIENT, so a config's "client" mixins apply as well as its common ones. */
    public static class SideAgent extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
        @Override public void init() {}
        @Override public String getSideName() { return "CLIENT"; }
        @Override public Collection<IContainerHandle> getMixinContainers() { return List.of(); }
    }

    public static class Bootstrap implements IMixinServiceBootstrap {
        @Override public String getName() { return NAME; }
        @Override public String getServiceClassName() { return MixinAgentService.class.getName(); }
        @Override public void bootstrap() {}
    }

    /** Mixin's global properties ("blackboard"): a plain map. */
    public static class Properties implements IGlobalPropertyService {
        private record Key(String name) implements IPropertyKey {}
        private final Map<IPropertyKey, Object> values = new HashMap<>();

        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
        @SuppressWarnings("unchecked")
        @Override public synchronized <T> T getProperty(IPropertyKey key) { return (T) values.get(key); }
        @Override public synchronized void setProperty(IPropertyKey key, Object value) { values.put(key, value); }
        @SuppressWarnings("unchecked")
        @Override public synchronized <T> T getProperty(IPropertyKey key, T def) { return (T) values.getOrDefault(key, def); }
        @Override public synchronized String getPropertyString(IPropertyKey key, String def) {
            Object v = values.get(key);
            return v != null ? v.toString() : def;
        }
    }

    /** Mixin's log: warnings and errors to System.err, the rest only with -Dmixin.debug.verbose=true. */
    static class Log extends LoggerAdapterConsole {
        Log(String name) {
            super(name);
            if (Boolean.getBoolean("mixin.debug.verbose")) setDebugStream(System.err);
        }
        private boolean shown(Level level) { return level.ordinal() <= Level.WARN.ordinal() || Boolean.getBoolean("mixin.debug.verbose"); }
        @Override public void log(Level level, String message, Object... params) { if (shown(level)) super.log(level, message, params); }
        @Override public void log(Level level, String message, Throwable t) { if (shown(level)) super.log(level, message, t); }
    }
}
