// Stand-in for Minecraft's NBT Tag: a stored value; compounds are type 10.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
    byte getId();

    /** A single stored value (string, number, UUID); equal when the values are equal. */
    record Value(Object value) implements Tag {
        @Override
        public byte getId() {
            return 1;
        }
    }
}
