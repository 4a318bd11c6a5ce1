// Stand-in for Forge's ForgeConfigSpec: a built tree of typed, commented, range-checked values whose get()
// reads the loaded config (a night-config TOML file, see ModLoader); correct() fixes missing, mistyped,
// out-of-range (clamped) and unknown entries.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForgeConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger("ForgeConfigSpec");

    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> levelComments;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> levelComments) {
        this.values = values;
        this.levelComments = levelComments;
    }

    public boolean isLoaded() {
        return config != null;
    }

    /** Binds the (already corrected) config data; every value is read from it from now on. */
    public void acceptConfig(CommentedConfig data) {
        // Only binds the data and clears the caches; Forge's acceptConfig also checks the data,
        // corrects it and saves the file when it is not correct.
        this.config = data;
        for (ConfigValue<?> v : values) v.cached = null;
    }

    /** Fixes data in place against this spec and returns how many entries were changed. */
    public int correct(CommentedConfig data) {
        Set<List<String>> valuePaths = new HashSet<>();
        Set<List<String>> groupPaths = new HashSet<>();
        for (ConfigValue<?> v : values) {
            valuePaths.add(v.path);
            for (int i = 1; i < v.path.size(); i++) groupPaths.add(v.path.subList(0, i));
        }
        int count = removeUnknown(data, new ArrayList<>(), valuePaths, groupPaths);
        for (ConfigValue<?> v : values) {
            Object raw = data.get(v.path);
            Object fixed = v.fix(raw);
            if (!Objects.equals(raw, fixed)) {
                if (raw != null) LOGGER.warn("Incorrect key {} was corrected from {} to {}", String.join(".", v.path), raw, fixed);
                data.set(v.path, fixed);
                count++;
            }
            if (!Objects.equals(v.comment, data.getComment(v.path))) {
                data.setComment(v.path, v.comment);
                count++;
            }
        }
        for (Map.Entry<List<String>, String> e : levelComments.entrySet()) {
            if (data.get(e.getKey()) instanceof Config && !Objects.equals(e.getValue(), data.getComment(e.getKey()))) {
                data.setComment(e.getKey(), e.getValue());
                count++;
            }
        }
        return count;
    }

    private static int removeUnknown(Config cfg, List<String> prefix, Set<List<String>> valuePaths, Set<List<String>> groupPaths) {
        int count = 0;
        for (Iterator<Map.Entry<String, Object>> it = cfg.valueMap().entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Object> e = it.next();
            List<String> path = new ArrayList<>(prefix);
            path.add(e.getKey());
            if (valuePaths.contains(path)) continue;
            if (groupPaths.contains(path) && e.getValue() instanceof Config sub) {
                count += removeUnknown(sub, path, valuePaths, groupPaths);
                continue;
            }
            LOGGER.warn("Removing unknown config key {}", String.join(".", path));
            it.remove();
            count++;
        }
        return count;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> levelComments = new LinkedHashMap<>();
        private String[] comment;

        public Builder comment(String... lines) {
            this.comment = lines;
            return this;
        }

        public Builder push(String path) {
            for (String part : path.split("\\.")) {
                currentPath.add(part);
                if (comment != null) levelComments.put(List.copyOf(currentPath), takeComment());
            }
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) throw new IllegalArgumentException("Attempted to pop 1 elements when we only had: " + currentPath);
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue, min, max, rangeComment(min, max)));
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            return add(new LongValue(path(path), defaultValue, min, max, rangeComment(min, max)));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), defaultValue, min, max, rangeComment(min, max)));
        }

        public ForgeConfigSpec build() {
            if (comment != null) throw new IllegalStateException("Non-empty context: a comment was given but nothing defined after it");
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values), Map.copyOf(levelComments));
            for (ConfigValue<?> v : values) v.spec = spec;
            return spec;
        }

        private List<String> path(String path) {
            List<String> p = new ArrayList<>(currentPath);
            p.addAll(List.of(path.split("\\.")));
            return List.copyOf(p);
        }

        private String takeComment() {
            String c = comment == null ? null : String.join("\n", comment);
            comment = null;
            return c;
        }

        private String rangeComment(Object min, Object max) {
            String c = takeComment();
            // Always writes min ~ max; Forge writes > min for an integer range whose max is
            // Integer.MAX_VALUE and < max for one whose min is Integer.MIN_VALUE.
            return (c == null ? "" : c + "\n") + "Range: " + min + " ~ " + max;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final T defaultValue;
        final Comparable<?> min;
        final Comparable<?> max;
        final String comment;
        ForgeConfigSpec spec;
        T cached;

        ConfigValue(List<String> path, T defaultValue, Comparable<?> min, Comparable<?> max, String comment) {
            this.path = path;
            this.defaultValue = Objects.requireNonNull(defaultValue, "default value");
            this.min = min;
            this.max = max;
            this.comment = comment;
        }

        @Override
        public T get() {
            // Forge reports a spec that is not yet built with a message of its own; here that case
            // shares the not-loaded message.
            if (spec == null || !spec.isLoaded()) throw new IllegalStateException("Cannot get config value before config is loaded.");
            if (cached == null) cached = convert(spec.config.get(path));
            return cached;
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return defaultValue.getClass().isInstance(raw) ? (T) raw : defaultValue;
        }

        /** The value the file should hold for this entry, given what it holds now. */
        Object fix(Object raw) {
            return defaultValue.getClass().isInstance(raw) ? raw : defaultValue;
        }

        /** Integral range fix: non-integers give the default, values outside [min, max] are clamped. */
        Object fixIntegral(Object raw, long lo, long hi) {
            if (!(raw instanceof Integer || raw instanceof Long || raw instanceof Short || raw instanceof Byte)) return defaultValue;
            long raw0 = ((Number) raw).longValue();
            long v = Math.max(lo, Math.min(hi, raw0));
            if (v == raw0) return raw;
            return defaultValue instanceof Integer ? (Object) (int) v : (Object) v;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, null, null, comment);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max, String comment) {
            super(path, defaultValue, min, max, comment);
        }

        @Override
        Integer convert(Object raw) {
            return raw instanceof Number n ? n.intValue() : defaultValue;
        }

        @Override
        Object fix(Object raw) {
            return fixIntegral(raw, (Integer) min, (Integer) max);
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(List<String> path, long defaultValue, long min, long max, String comment) {
            super(path, defaultValue, min, max, comment);
        }

        @Override
        Long convert(Object raw) {
            return raw instanceof Number n ? n.longValue() : defaultValue;
        }

        @Override
        Object fix(Object raw) {
            return fixIntegral(raw, (Long) min, (Long) max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max, String comment) {
            super(path, defaultValue, min, max, comment);
        }

        @Override
        Double convert(Object raw) {
            return raw instanceof Number n ? n.doubleValue() : defaultValue;
        }

        @Override
        Object fix(Object raw) {
            if (!(raw instanceof Number n) || Double.isNaN(n.doubleValue())) return defaultValue;
            double v = Math.max((Double) min, Math.min((Double) max, n.doubleValue()));
            return v == n.doubleValue() ? raw : v;
        }
    }
}
