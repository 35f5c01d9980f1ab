// Stand-in for Minecraft's GuiGraphics: paints fills, text and placeholder textures into a BufferedImage.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    /** A string as drawn: its text, top-left corner, width in pixels, and whether a widget drew it. */
    public record Text(String value, int x, int y, int width, boolean widget) {}

    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);
    private final BufferedImage image;
    private final Graphics2D g;
    private final List<Text> texts = new ArrayList<>();
    private boolean inWidget;

    public GuiGraphics(BufferedImage image) {
        this.image = image;
        this.g = image.createGraphics();
        g.setFont(AWT_FONT);
    }

    public BufferedImage image() {
        return image;
    }

    public List<Text> texts() {
        return texts;
    }

    /** Set by AbstractWidget while it draws itself, so its label can be told from the screen's text. */
    public void inWidget(boolean on) {
        inWidget = on;
    }

    /** fill(x1, y1, x2, y2, argb): alpha-blended over what is there. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** drawString(Font, String, x, y, color, shadow): returns the end x. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text.isEmpty()) return x;
        // As in the game, a colour without alpha bits is drawn opaque.
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) paint(text, x + 1, y + 1, (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2));
        paint(text, x, y, color);
        texts.add(new Text(text, x, y, font.width(text), inWidget));
        return x + font.width(text);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.text(), x, y, color, shadow);
    }

    /** drawCenteredString(Font, String, centreX, y, color), with a shadow. */
    public void m_280137_(Font font, String text, int centreX, int y, int color) {
        m_280056_(font, text, centreX - font.width(text) / 2, y, color, true);
    }

    /** blit: the texture is not here, so a flat grey placeholder with an outline is drawn. */
    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uWidth, int vHeight, int texWidth, int texHeight) {
        m_280509_(x, y, x + w, y + h, 0xFF5A5A5A);
        m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF8C8C8C);
    }

    /** renderTooltip(Font, lines, x, y): a dark box beside the pointer, kept inside the image. */
    public void m_280245_(Font font, List<FormattedCharSequence> lines, int x, int y) {
        if (lines.isEmpty()) return;
        int w = 0;
        for (FormattedCharSequence line : lines) w = Math.max(w, font.width(line.text()));
        int h = lines.size() * 10 - 1;
        int tx = Math.max(4, Math.min(x + 12, image.getWidth() - w - 4));
        int ty = Math.max(4, Math.min(y - 12, image.getHeight() - h - 4));
        m_280509_(tx - 4, ty - 4, tx + w + 4, ty + h + 4, 0xF0100010);
        m_280509_(tx - 3, ty - 3, tx + w + 3, ty + h + 3, 0xFF3C1E78);
        m_280509_(tx - 2, ty - 2, tx + w + 2, ty + h + 2, 0xF0100010);
        for (FormattedCharSequence line : lines) {
            m_280056_(font, line.text(), tx, ty, 0xFFFFFFFF, true);
            ty += 10;
        }
    }

    /** Each character sits in its own 6-pixel cell, so the picture matches Font's widths. */
    private void paint(String text, int x, int y, int color) {
        g.setColor(new Color(color, true));
        for (int i = 0; i < text.length(); i++) g.drawString(String.valueOf(text.charAt(i)), x + Font.CHAR_WIDTH * i, y + 8);
    }
}
