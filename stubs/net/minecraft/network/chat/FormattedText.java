// Stand-in for Minecraft's FormattedText: a piece of text that can be read as a plain string.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
