// Stand-in for Minecraft's client (Minecraft): one 854x480 window showing a screen, plus the actions a person takes on it.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    public static final int WIDTH = 854;
    public static final int HEIGHT = 480;
    private static final Minecraft INSTANCE = new Minecraft();
    /** screen (nullable), font */
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    private ClientPacketListener connection;
    private int mouseX = -1;
    private int mouseY = -1;

    private Minecraft() {
    }

    /** getInstance() */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** setScreen(Screen): lays the new screen out at the window size, then posts ScreenEvent.Init.Post. */
    public void m_91152_(Screen screen) {
        // Unlike the game, the screen being replaced gets no removed() call, and a null screen
        // just leaves none open, where the game shows the title screen if no world is loaded.
        f_91080_ = screen;
        if (screen != null) {
            // The game lays a screen out at the window's GUI-scaled size; here it is always 854 by
            // 480.
            screen.init(this, WIDTH, HEIGHT);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(screen));
        }
    }

    /** getConnection(): null when not connected. */
    public ClientPacketListener m_91403_() {
        return connection;
    }

    public void connect(ClientPacketListener connection) {
        this.connection = connection;
    }

    public void disconnect() {
        if (connection == null) return;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        connection = null;
        f_91080_ = null;
    }

    public void tick() {
        // Only the open screen is ticked; the game's tick also advances the world, the player and
        // the connection, which this stub does not have.
        if (f_91080_ != null) f_91080_.m_86600_();
    }

    /** Draws the current screen over a plain world-coloured backdrop. */
    private GuiGraphics render() {
        GuiGraphics g = new GuiGraphics(new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB));
        g.m_280509_(0, 0, WIDTH, HEIGHT, 0xFF3E5A70);
        if (f_91080_ != null) f_91080_.m_88315_(g, mouseX, mouseY, 0);
        return g;
    }

    private static String label(AbstractWidget widget) {
        return widget.m_6035_().getString();
    }

    private List<AbstractWidget> widgets() {
        List<AbstractWidget> widgets = new ArrayList<>();
        for (GuiEventListener child : f_91080_.children()) if (child instanceof AbstractWidget w) widgets.add(w);
        return widgets;
    }

    /** Clicks the widget labelled so (or the only one whose label starts so), else drawn text of that name. */
    public String click(String name) {
        if (f_91080_ == null) return "no screen is open";
        List<GuiGraphics.Text> texts = render().texts();
        String want = name.toLowerCase(Locale.ROOT);
        List<AbstractWidget> exact = new ArrayList<>();
        List<AbstractWidget> prefix = new ArrayList<>();
        for (AbstractWidget w : widgets()) {
            String l = label(w).toLowerCase(Locale.ROOT);
            if (l.equals(want)) exact.add(w);
            else if (l.startsWith(want)) prefix.add(w);
        }
        List<AbstractWidget> found = !exact.isEmpty() ? exact : prefix.size() == 1 ? prefix : List.of();
        if (found.isEmpty()) {
            GuiGraphics.Text text = texts.stream().filter(t -> t.value().equalsIgnoreCase(name)).findFirst().orElse(null);
            if (text == null && prefix.size() > 1) {
                return "more than one button starts with " + name + ": " + String.join(", ", prefix.stream().map(Minecraft::label).toList());
            }
            if (text == null) text = texts.stream().filter(t -> t.value().toLowerCase(Locale.ROOT).startsWith(want)).findFirst().orElse(null);
            if (text == null) return "no such button: " + name;
            return press(text.value(), text.x() + text.width() / 2, text.y() + 4);
        }
        AbstractWidget widget = found.stream().filter(w -> w.f_93623_).findFirst().orElse(null);
        if (widget == null) return "button " + label(found.get(0)) + " is inactive";
        return press(label(widget), widget.m_252754_() + widget.f_93618_ / 2, widget.m_252907_() + widget.f_93619_ / 2);
    }

    private String press(String what, int x, int y) {
        mouseX = x;
        mouseY = y;
        return f_91080_.m_6375_(x, y, 0) ? "clicked " + what : "clicked " + what + " (nothing happened)";
    }

    /** Types each character into the screen, which passes it to the focused widget. */
    public String type(String text) {
        if (f_91080_ == null) return "no screen is open";
        boolean taken = false;
        for (char c : text.toCharArray()) taken |= f_91080_.charTyped(c);
        return taken ? "typed " + text : "typed " + text + " (nothing took it)";
    }

    public String key(int code) {
        if (f_91080_ == null) return "no screen is open";
        return f_91080_.m_7933_(code, 0, 0) ? "pressed key " + code : "pressed key " + code + " (nothing took it)";
    }

    /** One wheel step per unit of delta (up when positive), at the window centre, else at the last click. */
    public String scroll(double delta) {
        if (f_91080_ == null) return "no screen is open";
        int steps = Math.max(1, (int) Math.round(Math.abs(delta)));
        double step = delta == 0 ? 0 : Math.signum(delta);
        double[][] spots = mouseX >= 0 ? new double[][] {{WIDTH / 2.0, HEIGHT / 2.0}, {mouseX, mouseY}} : new double[][] {{WIDTH / 2.0, HEIGHT / 2.0}};
        for (double[] spot : spots) {
            if (!f_91080_.m_6050_(spot[0], spot[1], step)) continue;
            for (int i = 1; i < steps; i++) f_91080_.m_6050_(spot[0], spot[1], step);
            return "scrolled " + delta;
        }
        return "scrolled " + delta + " (nothing to scroll)";
    }

    /** The screen's name and title, its widgets, then the text it draws outside them, one per line. */
    public String describe() {
        if (f_91080_ == null) return "no screen is open";
        List<GuiGraphics.Text> texts = render().texts();
        StringBuilder out = new StringBuilder(f_91080_.getClass().getSimpleName() + " \"" + f_91080_.getTitle().getString() + "\"");
        List<AbstractWidget> widgets = widgets();
        for (AbstractWidget w : widgets) {
            String line = w instanceof EditBox box ? "{" + label(w) + ": " + box.m_94155_() + "}" : "[" + label(w) + "]";
            if (!w.f_93623_) line += " (inactive)";
            if (w == f_91080_.getFocused() && w instanceof EditBox) line += " (focused)";
            out.append("\n  ").append(line);
        }
        for (GuiGraphics.Text t : texts) {
            if (!t.widget()) out.append("\n  ").append(t.value());
        }
        return out.toString();
    }

    public void shot(Path png) {
        try {
            if (png.toAbsolutePath().getParent() != null) Files.createDirectories(png.toAbsolutePath().getParent());
            ImageIO.write(render().image(), "png", png.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
