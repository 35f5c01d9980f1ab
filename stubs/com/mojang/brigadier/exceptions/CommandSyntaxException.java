// Stand-in for Brigadier's CommandSyntaxException: a command failure carrying a Message.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;

    public CommandSyntaxException(Message message) {
        super(message == null ? null : message.getString());
        this.message = message;
    }

    public Message getRawMessage() {
        return message;
    }

    /**
     * Text only; Brigadier may append the failing input position.
     */
    @Override
    public String getMessage() {
        return message == null ? null : message.getString();
    }
}
