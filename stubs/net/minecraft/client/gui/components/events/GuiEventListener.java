// Stand-in for Minecraft's GuiEventListener: something on a screen that takes clicks, keys, typed characters and focus.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    /** mouseClicked(x, y, button) */
    default boolean m_6375_(double x, double y, int button) {
        return false;
    }

    /** keyPressed(key, scan, modifiers) */
    default boolean m_7933_(int key, int scan, int modifiers) {
        return false;
    }

    /** mouseScrolled(x, y, delta) */
    default boolean m_6050_(double x, double y, double delta) {
        return false;
    }

    default boolean charTyped(char c) {
        return false;
    }

    /** isFocused() */
    default boolean m_93696_() {
        return false;
    }

    /** setFocused(boolean) */
    default void m_93692_(boolean focused) {
    }
}
