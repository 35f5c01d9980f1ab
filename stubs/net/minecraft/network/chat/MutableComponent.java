// Stand-in for Minecraft's MutableComponent: a literal text whose colour can be set.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private ChatFormatting color;

    public MutableComponent(String text) {
        this.text = text;
    }

    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting format) {
        this.color = format;
        return this;
    }

    public ChatFormatting getColor() {
        return color;
    }

    @Override
    public String getString() {
        return text;
    }

    /**
     * The game's toString shows the component's structure; this one returns only the bare text.
     */
    @Override
    public String toString() {
        return text;
    }
}
