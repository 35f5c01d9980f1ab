// Stand-in for Minecraft's ConfirmScreen: a question with Yes and No buttons that answer a callback.
package net.minecraft.client.gui.screens;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Escape falls through to Screen here and only closes the page without answering, whereas the
 * game's ConfirmScreen answers No to the callback.
 */
public class ConfirmScreen extends Screen {
    protected final BooleanConsumer callback;
    private final Component message;

    public ConfirmScreen(BooleanConsumer callback, Component title, Component message) {
        super(title);
        this.callback = callback;
        this.message = message;
    }

    @Override
    protected void m_7856_() {
        int top = Math.min(f_96544_ / 6 + 96, f_96544_ - 30);
        m_142416_(new Button(f_96543_ / 2 - 155, top, 150, 20, Component.m_237113_("Yes"), b -> callback.accept(true), Button.f_252438_) {});
        m_142416_(new Button(f_96543_ / 2 + 5, top, 150, 20, Component.m_237113_("No"), b -> callback.accept(false), Button.f_252438_) {});
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float dt) {
        m_280273_(g);
        g.m_280137_(f_96547_, f_96539_.getString(), f_96543_ / 2, 70, 0xFFFFFFFF);
        int y = 90;
        for (FormattedCharSequence line : f_96547_.m_92923_(message, f_96543_ - 50)) {
            g.m_280137_(f_96547_, line.text(), f_96543_ / 2, y, 0xFFFFFFFF);
            y += f_96547_.f_92710_;
        }
        super.m_88315_(g, mx, my, dt);
    }
}
