// Stand-in for Minecraft's CreativeModeTab: only its type is needed, to name tab keys.
package net.minecraft.world.item;

public class CreativeModeTab {
}
