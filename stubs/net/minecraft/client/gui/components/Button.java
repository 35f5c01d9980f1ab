// Stand-in for Minecraft's Button: a widget that runs its OnPress when clicked.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public interface OnPress {
        void onPress(Button button);
    }

    public interface CreateNarration {
        Object createNarrationMessage(Object supplier);
    }

    /** DEFAULT_NARRATION */
    public static final CreateNarration f_252438_ = supplier -> supplier;
    protected final OnPress onPress;

    protected Button(int x, int y, int w, int h, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, w, h, message);
        this.onPress = onPress;
    }

    @Override
    public void onClick(double mx, double my) {
        onPress.onPress(this);
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mx, int my, float dt) {
        // The game draws the button texture and scrolls a label too long to fit; here a flat
        // coloured box is drawn and the label is cut.
        box(g, !f_93623_ ? 0xFF3A3A3A : m_198029_() ? 0xFF8A8AB8 : 0xFF6E6E6E);
    }

    /** An outlined box in the given colour with the centred label. */
    protected void box(GuiGraphics g, int color) {
        Font font = Minecraft.m_91087_().f_91062_;
        g.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF000000);
        g.m_280509_(x + 1, y + 1, x + f_93618_ - 1, y + f_93619_ - 1, color);
        String label = font.m_92834_(message.getString(), Math.max(0, f_93618_ - 8));
        g.m_280137_(font, label, x + f_93618_ / 2, y + (f_93619_ - 8) / 2, f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0);
    }
}
