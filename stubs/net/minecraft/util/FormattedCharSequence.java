// Stand-in for Minecraft's FormattedCharSequence: one line of text as a font lays it out.
package net.minecraft.util;

public interface FormattedCharSequence {
    String text();

    static FormattedCharSequence of(String text) {
        return () -> text;
    }
}
