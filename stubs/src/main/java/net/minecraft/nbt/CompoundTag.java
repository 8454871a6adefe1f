// Stand-in for Minecraft (not served here): named values kept on an entity; a missing or other-typed
// value reads as 0 or "".
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    /** A live view: removing through its iterator removes the tag. */
    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public void putDouble(String key, double value) {
        tags.put(key, value);
    }

    public void putLong(String key, long value) {
        tags.put(key, value);
    }

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public double getDouble(String key) {
        return tags.get(key) instanceof Number number ? number.doubleValue() : 0;
    }

    public long getLong(String key) {
        return tags.get(key) instanceof Number number ? number.longValue() : 0;
    }

    public String getString(String key) {
        return tags.get(key) instanceof String string ? string : "";
    }
}
