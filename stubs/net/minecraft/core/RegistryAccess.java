// Stand-in for Minecraft's RegistryAccess: passed to recipes; the stand-in recipes need nothing from it.
package net.minecraft.core;

public interface RegistryAccess {
}
