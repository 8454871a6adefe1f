// Stand-in for Forge (not served here): a config's shape (values with their defaults, ranges and
// comments) over the night-config CommentedConfig that holds the values.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final Map<List<String>, String> comments;
    private final List<ConfigValue<?>> values;
    private CommentedConfig config;

    private ForgeConfigSpec(Map<List<String>, String> comments, List<ConfigValue<?>> values) {
        this.comments = comments;
        this.values = values;
        values.forEach(value -> value.spec = this);
    }

    public void setConfig(CommentedConfig config) {
        this.config = config;
    }

    /** Puts the default where a value is missing or invalid, and every comment; true when a value was put. */
    public boolean correct(CommentedConfig data) {
        // Forge's correct returns the number of values it corrected, but this stub returns only
        // whether it corrected any.
        boolean corrected = false;
        for (ConfigValue<?> value : values) {
            if (!value.isValid(data.get(value.path))) {
                data.set(value.path, value.defaultValue);
                corrected = true;
            }
        }
        comments.forEach(data::setComment);
        return corrected;
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private final Function<Object, T> converter;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator, Function<Object, T> converter) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.converter = converter;
        }

        private boolean isValid(Object raw) {
            return raw != null && validator.test(raw);
        }

        /** The value in the config, or the default where it is missing or invalid. */
        public T get() {
            // Forge throws an IllegalStateException when get runs before the config is loaded, but
            // this stub returns the default instead.
            final Object raw = spec.config == null ? null : spec.config.get(path);
            return isValid(raw) ? converter.apply(raw) : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, Boolean.class::isInstance, Boolean.class::cast);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, inRange(min, max), raw -> ((Number) raw).intValue());
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(List<String> path, long defaultValue, long min, long max) {
            super(path, defaultValue, inRange(min, max), raw -> ((Number) raw).longValue());
        }
    }

    private static Predicate<Object> inRange(long min, long max) {
        return raw -> (raw instanceof Integer || raw instanceof Long) && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max;
    }

    public static class Builder {
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private List<String> currentPath = List.of();
        private String comment;

        /** The comment of the next section or value. */
        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String name) {
            currentPath = path(name);
            return this;
        }

        public Builder pop() {
            currentPath = currentPath.subList(0, currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, min, max));
        }

        public LongValue defineInRange(String name, long defaultValue, long min, long max) {
            return add(new LongValue(path(name), defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(comments, values);
        }

        private List<String> path(String name) {
            final List<String> path = new ArrayList<>(currentPath);
            path.add(name);
            if (comment != null) {
                comments.put(path, comment);
            }
            comment = null;
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }
}
