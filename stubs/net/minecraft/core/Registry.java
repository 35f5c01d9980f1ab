// Stand-in for Minecraft's Registry: only its type is needed, to name registry keys.
package net.minecraft.core;

public interface Registry<T> {
}
