// Stand-in for Minecraft's chat Component: plain text with an optional colour.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message, FormattedText {
    /** literal(String) */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }
}
