// Stand-in of Brigadier's com.mojang.brigadier.CommandDispatcher (written from IxvoVel's calls; not the real implementation).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * The source is never consulted while parsing, so a node's requires predicate is not checked
     * in this stub, unlike Brigadier, which leaves out nodes the source cannot use.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = parse(root, new StringReader(input), arguments);
        return command.run(new CommandContext<>(source, arguments));
    }

    /** Walks the tree word by word (literals before arguments), backtracking; reports the furthest error. */
    private Command<S> parse(CommandNode<S> node, StringReader reader, Map<String, Object> arguments)
            throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node.getCommand() != null) return node.getCommand();
            throw error("Unknown or incomplete command", reader);
        }
        if (node != root) reader.skip(); // the space that ended the previous word
        int start = reader.getCursor();
        CommandSyntaxException failure = null;
        for (CommandNode<S> child : node.getChildren()) {
            try {
                Object value = child.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw error("Expected whitespace to end one argument, but found trailing data", reader);
                }
                Map<String, Object> childArguments = new HashMap<>(arguments);
                if (value != null) childArguments.put(child.getName(), value);
                Command<S> command = parse(child, reader, childArguments);
                arguments.putAll(childArguments);
                return command;
            } catch (CommandSyntaxException e) {
                if (failure == null || e.getCursor() >= failure.getCursor()) failure = e;
                reader.setCursor(start);
            }
        }
        if (failure == null || node == root && failure.getCursor() == start) {
            throw error(node == root ? "Unknown or incomplete command" : "Incorrect argument for command", reader);
        }
        throw failure;
    }

    private static CommandSyntaxException error(String text, StringReader reader) {
        return new SimpleCommandExceptionType(new LiteralMessage(text)).createWithContext(reader);
    }
}
