// Stand-in for the part of Forge's mod launcher that boots Mixin and applies the mods' mixin configs (named by the
// "MixinConfigs" attribute of a mod jar's manifest) to classes as they load. Here it is a Java agent:
//   java -javaagent:cyanapex-stubs.jar[=extra.mixins.json,...] -cp ... Main
// Configs: the MixinConfigs attribute (comma-separated) of every META-INF/MANIFEST.MF the class path shows, jars and
// class directories alike (target/classes in a test run), plus any named in the agent argument.
// A mixin that cannot be applied (target method, constant or call not found; defaultRequire 1) fails loudly: the error
// is printed and the target class is replaced by one whose initialisation throws it, so the first use of the class
// stops the caller; a config that cannot be prepared stops the JVM before main.
package net.minecraftforge.fml.loading.mixin;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.Manifest;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent implements ClassFileTransformer {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/objectweb/asm/",
            "org/spongepowered/", "com/google/", "net/minecraftforge/fml/loading/mixin/"};
    private final IMixinTransformer transformer;

    private MixinAgent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    public static void premain(String args, Instrumentation inst) {
        try {
            MixinBootstrap.init();
            Set<String> configs = configs(args);
            for (String config : configs) Mixins.addConfiguration(config);
            if (MixinAgentService.transformerFactory == null) throw new IllegalStateException("Mixin offered no transformer factory");
            IMixinTransformer transformer = MixinAgentService.transformerFactory.createTransformer();
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            // a first pass over a class no mixin targets makes Mixin prepare every config now, before main
            String self = MixinAgent.class.getName();
            try (InputStream in = MixinAgent.class.getResourceAsStream("MixinAgent.class")) {
                transformer.transformClassBytes(self, self, in.readAllBytes());
            }
            inst.addTransformer(new MixinAgent(transformer));
        } catch (Throwable t) {
            System.err.println("[mixin agent] Mixin could not start; stopping.");
            t.printStackTrace();
            System.exit(1);
        }
    }

    private static Set<String> configs(String args) throws Exception {
        Set<String> out = new LinkedHashSet<>();
        addList(out, args);
        Enumeration<URL> manifests = ClassLoader.getSystemResources("META-INF/MANIFEST.MF");
        while (manifests.hasMoreElements()) {
            try (InputStream in = manifests.nextElement().openStream()) {
                addList(out, new Manifest(in).getMainAttributes().getValue("MixinConfigs"));
            }
        }
        return out;
    }

    private static void addList(Set<String> out, String list) {
        if (list == null) return;
        for (String s : list.split(",")) if (!s.isBlank()) out.add(s.trim());
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || name == null || redefined != null) return null;
        for (String prefix : SKIPPED) if (name.startsWith(prefix)) return null;
        String dotted = name.replace('/', '.');
        try {
            synchronized (this) {
                byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                return out == bytes ? null : out;
            }
        } catch (Throwable t) {
            System.err.println("[mixin agent] Mixins could not be applied to " + dotted + ":");
            t.printStackTrace();
            Throwable root = t;
            while (root.getCause() != null) root = root.getCause();
            return failing(bytes, "Mixins could not be applied to " + dotted + " (stack trace printed at load): " + root);
        }
    }

    // the class as loaded, but with a static initialiser that throws the failure, so its first use fails
    private static byte[] failing(byte[] bytes, String message) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        node.methods.removeIf(m -> m.name.equals("<clinit>"));
        MethodNode init = new MethodNode(Opcodes.ACC_STATIC, "<clinit>", "()V", null, null);
        init.instructions.add(new TypeInsnNode(Opcodes.NEW, "java/lang/Error"));
        init.instructions.add(new InsnNode(Opcodes.DUP));
        init.instructions.add(new LdcInsnNode(message));
        init.instructions.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, "java/lang/Error", "<init>", "(Ljava/lang/String;)V", false));
        init.instructions.add(new InsnNode(Opcodes.ATHROW));
        node.methods.add(init);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }
}
