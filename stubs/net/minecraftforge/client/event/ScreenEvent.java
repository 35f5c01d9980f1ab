// Stand-in for Forge's ScreenEvent: events about a screen; Init.Post fires after a screen is laid out.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public static class Init extends ScreenEvent {
        protected Init(Screen screen) {
            super(screen);
        }

        public static class Post extends Init {
            public Post(Screen screen) {
                super(screen);
            }

            /** Adds a widget to the screen, drawn and clickable like its own. */
            public void addListener(GuiEventListener listener) {
                getScreen().addListener(listener);
            }
        }
    }
}
