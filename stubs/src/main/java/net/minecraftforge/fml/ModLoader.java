// Stand-in for FML's mod loader, driven by the host: finds the @Mod classes on the class path (ASM), orders them by
// the "AFTER"/"BEFORE" dependencies of any META-INF/mods.toml, constructs each with its own loading context and mod
// bus, fires RegisterEvent (blocks, then items) on every mod bus, then loads every registered config from
// <gameDir>/config/<fileName> (written with defaults and comments when absent, corrected and saved when wrong).
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("ModLoader");
    private static final String MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;";
    private static List<ModContainer> mods;
    private static Path configDir;

    private ModLoader() {}

    /** Scans the class path and loads every mod found; later calls return the mods loaded by the first. */
    public static synchronized List<ModContainer> loadMods(Path gameDir) {
        return mods != null ? mods : loadMods(gameDir, scanModClasses());
    }

    /** Loads the given @Mod classes in this order. Only one load per JVM (mods keep static state). */
    public static synchronized List<ModContainer> loadMods(Path gameDir, List<Class<?>> modClasses) {
        if (mods != null) throw new IllegalStateException("Mods are already loaded: " + mods);
        List<ModContainer> loaded = new ArrayList<>();
        Set<String> ids = new HashSet<>();
        for (Class<?> cls : modClasses) {
            Mod ann = cls.getAnnotation(Mod.class);
            if (ann == null) throw new IllegalArgumentException(cls + " has no @Mod annotation");
            if (!ids.add(ann.value())) throw new IllegalStateException("Duplicate mod id " + ann.value());
            ModContainer container = new ModContainer(ann.value());
            ModLoadingContext ctx = ModLoadingContext.get();
            ctx.setActiveContainer(container);
            try {
                container.mod = cls.getDeclaredConstructor().newInstance();
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Failed to construct mod " + ann.value(), e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct mod " + ann.value(), e);
            } finally {
                ctx.setActiveContainer(null);
            }
            loaded.add(container);
            LOGGER.info("Constructed mod {} ({})", ann.value(), cls.getName());
        }
        // Forge posts RegisterEvent once for every registry; this stub posts it only for blocks
        // and then items.
        for (IForgeRegistry<?> registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS)) {
            for (ModContainer c : loaded) c.getEventBus().post(new RegisterEvent(registry));
        }
        // No lifecycle events follow on the mod buses, unlike Forge, which goes on to post
        // FMLCommonSetupEvent and others.
        mods = Collections.unmodifiableList(loaded);
        configDir = gameDir.resolve("config");
        loadConfigs();
        return mods;
    }

    public static synchronized List<ModContainer> getMods() {
        return mods == null ? List.of() : mods;
    }

    /** (Re)reads every registered config file, as Forge does when a config file changes. */
    public static synchronized void loadConfigs() {
        for (ModContainer c : getMods()) {
            // Every config type, SERVER included, is read from config/ here; Forge reads SERVER
            // configs from each world's serverconfig folder when that world starts.
            for (ModConfig cfg : c.getConfigs()) loadConfig(cfg, configDir.resolve(cfg.getFileName()));
        }
    }

    private static void loadConfig(ModConfig cfg, Path file) {
        try {
            Files.createDirectories(file.getParent());
            boolean existed = Files.exists(file);
            CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance())
                    .sync().preserveInsertionOrder().writingMode(WritingMode.REPLACE).build();
            data.load();
            int fixed = cfg.getSpec().correct(data);
            if (!existed || fixed > 0) {
                if (existed) LOGGER.warn("Configuration file {} is not correct, correcting ({} changes)", file, fixed);
                data.save();
            }
            cfg.getSpec().acceptConfig(data);
            LOGGER.info("Loaded config {} for {}", file, cfg.getModId());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The @Mod classes on the class path (read with ASM, not initialized), sorted by mods.toml ordering. */
    public static List<Class<?>> scanModClasses() {
        Map<String, String> found = new TreeMap<>(); // mod id -> class name
        java.util.Deque<Path> queue = new java.util.ArrayDeque<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (!entry.isEmpty()) queue.add(Path.of(entry).toAbsolutePath());
        }
        Set<Path> seen = new HashSet<>();
        while (!queue.isEmpty()) {
            Path p = queue.poll();
            if (!seen.add(p)) continue;
            try {
                if (Files.isDirectory(p)) {
                    try (Stream<Path> files = Files.walk(p)) {
                        for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".class"))::iterator) {
                            check(Files.readAllBytes(f), found);
                        }
                    }
                } else if (Files.isRegularFile(p) && p.toString().endsWith(".jar")) {
                    try (JarFile jar = new JarFile(p.toFile())) {
                        // A manifest-only jar (as test runners use) names the real class path in Class-Path.
                        String cp = jar.getManifest() == null ? null : jar.getManifest().getMainAttributes().getValue("Class-Path");
                        if (cp != null) {
                            for (String ref : cp.trim().split("\\s+")) {
                                if (!ref.isEmpty()) queue.add(Path.of(p.toUri().resolve(ref)).toAbsolutePath());
                            }
                        }
                        for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                            JarEntry je = en.nextElement();
                            if (!je.getName().endsWith(".class")) continue;
                            try (InputStream in = jar.getInputStream(je)) {
                                check(in.readAllBytes(), found);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Scanning " + p, e);
            }
        }
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        List<Class<?>> out = new ArrayList<>();
        for (String id : sortByDependencies(found.keySet(), cl)) {
            try {
                out.add(Class.forName(found.get(id), false, cl));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    private static void check(byte[] bytes, Map<String, String> found) {
        if (!contains(bytes, MOD_DESC.getBytes(StandardCharsets.US_ASCII))) return;
        ClassReader reader = new ClassReader(bytes);
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                if (!MOD_DESC.equals(desc)) return null;
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String name, Object value) {
                        if ("value".equals(name)) {
                            String prev = found.putIfAbsent((String) value, reader.getClassName().replace('/', '.'));
                            if (prev != null && !prev.equals(reader.getClassName().replace('/', '.'))) {
                                throw new IllegalStateException("Duplicate mod id " + value + ": " + prev + " and " + reader.getClassName());
                            }
                        }
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }

    private static boolean contains(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return true;
        }
        return false;
    }

    /** Topological order: a dependency with ordering AFTER comes first, BEFORE comes later; ties by mod id. */
    private static List<String> sortByDependencies(Set<String> ids, ClassLoader cl) {
        Map<String, Set<String>> before = new HashMap<>(); // id -> ids that must come before it
        for (String id : ids) before.put(id, new HashSet<>());
        try {
            for (Enumeration<URL> urls = cl.getResources("META-INF/mods.toml"); urls.hasMoreElements(); ) {
                URL url = urls.nextElement();
                Config toml;
                try (InputStreamReader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    toml = new TomlParser().parse(r);
                }
                if (!(toml.get("dependencies") instanceof Config deps)) continue;
                for (Map.Entry<String, Object> e : deps.valueMap().entrySet()) {
                    if (!(e.getValue() instanceof List<?> list) || !ids.contains(e.getKey())) continue;
                    for (Object o : list) {
                        // A dependency on a mod that is not found is skipped, even a mandatory
                        // one, and versionRange is never checked; Forge stops loading on a missing
                        // mandatory dependency.
                        if (!(o instanceof Config dep) || !ids.contains(dep.<String>get("modId"))) continue;
                        String order = dep.getOrElse("ordering", "NONE");
                        if ("AFTER".equals(order)) before.get(e.getKey()).add(dep.get("modId"));
                        if ("BEFORE".equals(order)) before.get(dep.<String>get("modId")).add(e.getKey());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<String> out = new ArrayList<>();
        Map<String, Set<String>> pending = new LinkedHashMap<>(new TreeMap<>(before));
        while (!pending.isEmpty()) {
            String next = pending.entrySet().stream().filter(en -> out.containsAll(en.getValue())).map(Map.Entry::getKey)
                    .findFirst().orElseThrow(() -> new IllegalStateException("Mod dependency cycle among " + pending.keySet()));
            out.add(next);
            pending.remove(next);
        }
        return out;
    }
}
