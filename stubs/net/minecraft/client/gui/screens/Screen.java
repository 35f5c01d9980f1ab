// Stand-in for Minecraft's Screen: a titled full-window page that holds widgets and passes input to them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen implements GuiEventListener {
    /** title, minecraft, font, width, height */
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    protected int f_96543_;
    protected int f_96544_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Component getTitle() {
        return f_96539_;
    }

    public List<GuiEventListener> children() {
        return Collections.unmodifiableList(children);
    }

    public GuiEventListener getFocused() {
        return focused;
    }

    /** Called by Minecraft.setScreen: takes the window size and lays the screen out afresh. */
    public void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    /** init() */
    protected void m_7856_() {
    }

    /** addRenderableWidget(T) */
    protected <T extends GuiEventListener> T m_142416_(T widget) {
        children.add(widget);
        return widget;
    }

    /** Lets ScreenEvent.Init.Post add a widget from outside. */
    public void addListener(GuiEventListener widget) {
        m_142416_(widget);
    }

    /** clearWidgets() */
    protected void m_169413_() {
        children.clear();
        focused = null;
    }

    /** render(GuiGraphics, mouseX, mouseY, partialTick): every widget, then the tooltip of the hovered one. */
    public void m_88315_(GuiGraphics g, int mx, int my, float dt) {
        AbstractWidget hovered = null;
        for (GuiEventListener child : List.copyOf(children)) {
            if (child instanceof AbstractWidget widget) {
                widget.render(g, mx, my, dt);
                if (widget.isHovered() && widget.tooltip() != null) hovered = widget;
            }
        }
        if (hovered != null) g.m_280245_(f_96547_, f_96547_.m_92923_(hovered.tooltip().text(), 200), mx, my);
    }

    /** renderBackground(GuiGraphics) */
    public void m_280273_(GuiGraphics g) {
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    /** onClose() */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    /** isPauseScreen() */
    public boolean m_7043_() {
        return true;
    }

    /** tick() */
    public void m_86600_() {
    }

    /** keyPressed: Escape closes the screen, other keys go to the focused widget. */
    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        if (key == 256) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(key, scan, modifiers);
    }

    @Override
    public boolean charTyped(char c) {
        return focused != null && focused.charTyped(c);
    }

    /** mouseClicked: the topmost widget that takes the click gets the focus. */
    @Override
    public boolean m_6375_(double x, double y, int button) {
        List<GuiEventListener> all = List.copyOf(children);
        for (int i = all.size() - 1; i >= 0; i--) {
            GuiEventListener child = all.get(i);
            if (child.m_6375_(x, y, button)) {
                // The click may have rebuilt this screen; a widget that is gone does not take the focus.
                if (children.contains(child)) m_7522_(child);
                return true;
            }
        }
        return false;
    }

    /** setFocused(GuiEventListener) */
    public void m_7522_(GuiEventListener listener) {
        if (focused != null && focused != listener) focused.m_93692_(false);
        focused = listener;
        if (listener != null) listener.m_93692_(true);
    }

    /** setInitialFocus(GuiEventListener) */
    public void m_264313_(GuiEventListener listener) {
        m_7522_(listener);
    }
}
