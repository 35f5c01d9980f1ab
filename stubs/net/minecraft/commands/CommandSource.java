// Stand-in for Minecraft's CommandSource: whatever can be told the output of a command.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    /** sendSystemMessage(Component) */
    void m_213846_(Component message);
}
