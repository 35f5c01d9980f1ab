// Stand-in for Mine Mine no Mi's PlankButton: a button drawn as a flat wooden plank.
package xyz.pixelatedw.mineminenomi.ui.widget;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PlankButton extends Button {
    public PlankButton(int x, int y, int w, int h, Component message, Button.OnPress onPress) {
        super(x, y, w, h, message, onPress, Button.f_252438_);
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mx, int my, float dt) {
        box(g, !f_93623_ ? 0xFF4A3A2A : m_198029_() ? 0xFFA87A4A : 0xFF8A5A32);
    }
}
