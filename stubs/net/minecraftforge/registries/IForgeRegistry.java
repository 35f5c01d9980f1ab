// Stand-in for Forge's IForgeRegistry: ids to values for one kind of game object.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    /** null for an unknown id */
    V getValue(ResourceLocation key);

    boolean containsKey(ResourceLocation key);

    ResourceLocation getKey(V value);

    void register(ResourceLocation key, V value);

    final class Simple<V> implements IForgeRegistry<V> {
        private final Map<ResourceLocation, V> values = new LinkedHashMap<>();

        @Override
        public V getValue(ResourceLocation key) {
            // An unknown id gives null in this stub, but Forge's item registry has a default and
            // returns air instead.
            return values.get(key);
        }

        @Override
        public boolean containsKey(ResourceLocation key) {
            return values.containsKey(key);
        }

        @Override
        public ResourceLocation getKey(V value) {
            return values.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
        }

        @Override
        public void register(ResourceLocation key, V value) {
            if (values.putIfAbsent(key, value) != null) throw new IllegalStateException("Duplicate registration " + key);
        }
    }
}
