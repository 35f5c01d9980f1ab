// Stand-in for Minecraft's ChatFormatting: the chat colours and the stripping of section-sign codes.
package net.minecraft;

public enum ChatFormatting {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED,
    LIGHT_PURPLE, YELLOW, WHITE;

    /** stripFormatting(String): removes every section sign and the code character after it. */
    public static String m_126649_(String text) {
        return text == null ? null : text.replaceAll("\u00a7.?", "");
    }
}
