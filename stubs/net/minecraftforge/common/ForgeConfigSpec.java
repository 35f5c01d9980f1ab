// Stand-in for Forge's ForgeConfigSpec: typed config values read from a TOML file with night-config;
// a value throws IllegalStateException until its file is loaded.
package net.minecraftforge.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Reads the file; a missing, mistyped or out-of-range value gets its default, which is written back. */
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
            boolean exists = Files.exists(file);
            try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().build()) {
                if (exists) config.load();
                boolean corrected = !exists;
                for (ConfigValue<?> value : values) {
                    Object raw = config.get(value.path);
                    if (raw instanceof Number n && value.defaultValue instanceof Integer) raw = n.longValue() == n.intValue() ? n.intValue() : raw;
                    if (raw == null || !value.valid.test(raw)) {
                        raw = value.defaultValue;
                        config.set(value.path, raw);
                        corrected = true;
                    }
                    if (value.comment != null) config.setComment(value.path, value.comment);
                    value.set(raw);
                }
                if (corrected) config.save();
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public void unload() {
        values.forEach(ConfigValue::unload);
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T result = consumer.apply(this);
            // The spec keeps the builder's own list of values. Unlike Forge's Builder, nothing
            // here rejects a path that is still pushed or a comment left without a value.
            return Pair.of(result, new ForgeConfigSpec(values));
        }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            // Popping with nothing pushed throws IndexOutOfBoundsException here, whereas Forge's
            // Builder throws IllegalArgumentException when asked to pop more levels than exist.
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = " " + String.join("\n ", lines);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        private List<String> pathOf(String name) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            return full;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(pathOf(name), defaultValue, comment));
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(pathOf(name), defaultValue, comment, defaultValue.getClass()::isInstance));
        }

        /**
         * Unlike Forge, which throws IllegalArgumentException when min is greater than max,
         * nothing here checks the range itself; such a value can never pass, so it always falls
         * back to its default.
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(pathOf(name), defaultValue, comment,
                    raw -> raw instanceof Integer i && i >= min && i <= max));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> valid;
        private T value;
        private boolean loaded;

        ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> valid) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.valid = valid;
        }

        @SuppressWarnings("unchecked")
        void set(Object raw) {
            value = (T) raw;
            loaded = true;
        }

        void unload() {
            loaded = false;
        }

        @Override
        public T get() {
            if (!loaded) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, Boolean.class::isInstance);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, String comment, Predicate<Object> valid) {
            super(path, defaultValue, comment, valid);
        }
    }
}
