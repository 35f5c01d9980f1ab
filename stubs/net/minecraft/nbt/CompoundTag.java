// Stand-in for Minecraft's CompoundTag: named tags, equal when their contents are equal.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return 10;
    }

    /** put(String, Tag) */
    public Tag m_128365_(String key, Tag tag) {
        return tags.put(key, tag);
    }

    private void value(String key, Object value) {
        tags.put(key, new Tag.Value(value));
    }

    private <T> T value(String key, Class<T> type, T fallback) {
        // Only a value stored as the same Java type comes back. The game's numeric getters convert
        // any number, so putLong followed by getInt gives 0 here but the stored number there.
        return tags.get(key) instanceof Tag.Value v && type.isInstance(v.value()) ? type.cast(v.value()) : fallback;
    }

    /** putUUID */
    public void m_128362_(String key, UUID id) {
        value(key, id);
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        UUID id = value(key, UUID.class, null);
        if (id == null) throw new IllegalArgumentException("No UUID under " + key);
        return id;
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return value(key, UUID.class, null) != null;
    }

    /** putString */
    public void m_128359_(String key, String value) {
        value(key, value);
    }

    /** getString: "" when absent */
    public String m_128461_(String key) {
        return value(key, String.class, "");
    }

    /** putDouble */
    public void m_128347_(String key, double value) {
        value(key, value);
    }

    /** getDouble */
    public double m_128459_(String key) {
        return value(key, Double.class, 0.0D);
    }

    /** putFloat */
    public void m_128350_(String key, float value) {
        value(key, value);
    }

    /** getFloat */
    public float m_128457_(String key) {
        return value(key, Float.class, 0.0F);
    }

    public void putInt(String key, int value) {
        value(key, value);
    }

    public int getInt(String key) {
        return value(key, Integer.class, 0);
    }

    public void putLong(String key, long value) {
        value(key, value);
    }

    public long getLong(String key) {
        return value(key, Long.class, 0L);
    }

    public void putBoolean(String key, boolean value) {
        value(key, value);
    }

    public boolean getBoolean(String key) {
        return value(key, Boolean.class, false);
    }

    /** getList(String, elementType): empty when absent */
    public ListTag m_128437_(String key, int elementType) {
        // The element type is ignored here; the game's version checks it and gives an empty list
        // on a mismatch.
        return tags.get(key) instanceof ListTag list ? list : new ListTag();
    }

    /** getCompound(String): empty when absent */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
