// Stand-in for Minecraft's EditBox: a one-line text field; typing appends and backspace removes the last character.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int w, int h, Component message) {
        super(x, y, w, h, message);
        this.font = font;
    }

    /** setMaxLength(int): a longer value is cut. */
    public void m_94199_(int max) {
        maxLength = max;
        if (value.length() > max) changed(value.substring(0, Math.max(0, max)));
    }

    /** setValue(String) */
    public void m_94144_(String text) {
        changed(text.length() > maxLength ? text.substring(0, Math.max(0, maxLength)) : text);
    }

    /** getValue() */
    public String m_94155_() {
        return value;
    }

    /** setHint(Component) */
    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    /** setResponder(Consumer): called with the value after every change. */
    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    private void changed(String text) {
        value = text;
        if (responder != null) responder.accept(text);
    }

    @Override
    public boolean charTyped(char c) {
        if (!f_93623_ || !m_93696_() || c < ' ' || c == 127 || c == '\u00a7') return false;
        // Characters always go to the end of the value; unlike the game's field, there is no
        // cursor position or selection to insert at or replace.
        if (value.length() < maxLength) changed(value + c);
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        // Only backspace (GLFW key 259) is handled; the game's field also moves the cursor,
        // deletes forward and does select all, copy, cut and paste.
        if (!f_93623_ || !m_93696_() || key != 259) return false;
        if (!value.isEmpty()) changed(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mx, int my, float dt) {
        g.m_280509_(x - 1, y - 1, x + f_93618_ + 1, y + f_93619_ + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF000000);
        int ty = y + (f_93619_ - 8) / 2;
        int room = Math.max(0, (f_93618_ - 8) / Font.CHAR_WIDTH - 1);
        // The end of a long value stays visible, as the cursor is always there.
        String shown = value.length() > room ? value.substring(value.length() - room) : value;
        int end = g.m_280056_(font, shown, x + 4, ty, f_93623_ ? 0xFFE0E0E0 : 0xFF707070, true);
        if (value.isEmpty() && hint != null && !m_93696_()) g.m_280056_(font, font.m_92834_(hint.getString(), f_93618_ - 8), x + 4, ty, 0xFF808080, false);
        if (m_93696_()) g.m_280509_(end + 1, ty - 1, end + 2, ty + 9, 0xFFD0D0D0);
    }
}
