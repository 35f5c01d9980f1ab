// Stand-in for Minecraft's AbstractWidget: a rectangle on a screen with a label, hover/focus state and an optional tooltip.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements GuiEventListener {
    /** width, height, active */
    public int f_93618_;
    public int f_93619_;
    public boolean f_93623_ = true;
    protected int x;
    protected int y;
    protected Component message;
    private Tooltip tooltip;
    private boolean focused;
    private boolean hovered;

    public AbstractWidget(int x, int y, int w, int h, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = w;
        this.f_93619_ = h;
        this.message = message;
    }

    /** getX() */
    public int m_252754_() {
        return x;
    }

    /** getY() */
    public int m_252907_() {
        return y;
    }

    /** getMessage() */
    public Component m_6035_() {
        return message;
    }

    /** setTooltip(Tooltip) */
    public void m_257544_(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public Tooltip tooltip() {
        return tooltip;
    }

    @Override
    public boolean m_93696_() {
        return focused;
    }

    @Override
    public void m_93692_(boolean focused) {
        this.focused = focused;
    }

    public boolean isHovered() {
        return hovered;
    }

    /** isHoveredOrFocused() */
    public boolean m_198029_() {
        return hovered || focused;
    }

    public boolean isMouseOver(double mx, double my) {
        return mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_;
    }

    /** renderWidget(GuiGraphics, mouseX, mouseY, partialTick) */
    protected abstract void m_87963_(GuiGraphics g, int mx, int my, float dt);

    public void render(GuiGraphics g, int mx, int my, float dt) {
        hovered = isMouseOver(mx, my);
        g.inWidget(true);
        try {
            m_87963_(g, mx, my, dt);
        } finally {
            g.inWidget(false);
        }
    }

    /** A left click on an active widget under the pointer reaches onClick. */
    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Unlike the game, there is no visible flag to test and no click sound is played; as in
        // the game's default, only the left button counts.
        if (!f_93623_ || button != 0 || !isMouseOver(mx, my)) return false;
        onClick(mx, my);
        return true;
    }

    public void onClick(double mx, double my) {
    }
}
