// Stand-in for Brigadier's CommandDispatcher: registers, merges and runs command trees.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        return built;
    }

    public CommandNode<S> findNode(Collection<String> path) {
        CommandNode<S> node = root;
        for (String name : path) {
            node = node.getChild(name);
            if (node == null) return null;
        }
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') throw unknown();
                reader.skip();
                if (!reader.canRead()) throw unknown();
            }
            CommandNode<S> next = step(node, reader, source, arguments);
            if (next == null) throw unknown();
            node = next;
        }
        if (node == root || node.getCommand() == null) throw unknown();
        return node.getCommand().run(new CommandContext<>(source, arguments, input));
    }

    private CommandNode<S> step(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
        int start = reader.getCursor();
        String rest = reader.getRemaining();
        int space = rest.indexOf(' ');
        String word = space < 0 ? rest : rest.substring(0, space);
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode && ((LiteralCommandNode<S>) child).getLiteral().equals(word)
                    && child.canUse(source)) {
                reader.setCursor(start + word.length());
                return child;
            }
        }
        // When a literal child matches the word but its requirement fails, this stub goes on to
        // try the argument children; Brigadier returns only the matching literal, so its parse
        // fails there.
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof ArgumentCommandNode) || !child.canUse(source)) continue;
            reader.setCursor(start);
            try {
                Object value = ((ArgumentCommandNode<S, ?>) child).getType().parse(reader);
                if (reader.getCursor() > start && (!reader.canRead() || reader.peek() == ' ')) {
                    arguments.put(child.getName(), value);
                    return child;
                }
            } catch (CommandSyntaxException ignored) {
                // try the next argument child
            }
        }
        reader.setCursor(start);
        return null;
    }

    private static CommandSyntaxException unknown() {
        return new CommandSyntaxException(() -> "Unknown or incomplete command");
    }
}
