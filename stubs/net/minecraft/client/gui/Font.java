// Stand-in for Minecraft's Font: a fixed 6-pixel-wide character grid with a 9-pixel line height.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;
    /** lineHeight */
    public final int f_92710_ = 9;

    public int width(String text) {
        return CHAR_WIDTH * text.length();
    }

    /** plainSubstrByWidth: the longest prefix that fits in width. */
    public String m_92834_(String text, int width) {
        return text.substring(0, Math.max(0, Math.min(text.length(), width / CHAR_WIDTH)));
    }

    /** split: wraps on spaces and line breaks; a word longer than a line is cut. Empty text gives no line. */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String all = text.getString();
        if (all.isEmpty()) return lines;
        int max = Math.max(1, width / CHAR_WIDTH);
        for (String paragraph : all.split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (joined.length() <= max) {
                    line = joined;
                    continue;
                }
                if (!line.isEmpty()) lines.add(FormattedCharSequence.of(line));
                line = word;
                while (line.length() > max) {
                    lines.add(FormattedCharSequence.of(line.substring(0, max)));
                    line = line.substring(max);
                }
            }
            lines.add(FormattedCharSequence.of(line));
        }
        return lines;
    }
}
