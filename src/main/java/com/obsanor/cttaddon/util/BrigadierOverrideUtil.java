/*
 * Helpers for replacing the behaviour of an already registered Brigadier command node.
 * findArgumentChild picks the first non-literal child of a node. forceCommand writes a new Command
 * into that node's private command field by reflection, and logs a warning instead of throwing
 * when the field cannot be reached.
 */
package com.obsanor.cttaddon.util;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrigadierOverrideUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger("cttaddon");

    private BrigadierOverrideUtil() {}

    /**
     * Returns null for a null parent or when every child is a literal; with several argument
     * children, only the first in iteration order is returned.
     */
    public static <S> CommandNode<S> findArgumentChild(CommandNode<S> parent) {
        if (parent == null) return null;
        for (CommandNode<S> child : parent.getChildren()) {
            if (!(child instanceof LiteralCommandNode)) {
                return child;
            }
        }
        return null;
    }

    public static <S> void forceCommand(CommandNode<S> node, Command<S> command) {
        if (node == null) return;
        try {
            Field field = CommandNode.class.getDeclaredField("command");
            field.setAccessible(true);
            field.set(node, command);
        } catch (ReflectiveOperationException e) {
            LOGGER.warn(
                    "cttaddon: failed to override brigadier command node '{}' - "
                            + "CraftTale Teams' /ctt info or /ctt relation with an argument may fall back to its own"
                            + " behaviour instead of cttaddon's.",
                    node.getName(), e);
        }
    }
}
