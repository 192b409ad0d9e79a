// Stand-in of Brigadier's com.mojang.brigadier.tree.CommandNode (written from IxvoVel's calls; not the real implementation).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/** One node for both kinds: a literal word (type null) or a typed argument. */
public class CommandNode<S> {
    private final String name;
    @Nullable private final ArgumentType<?> type;
    @Nullable private Command<S> command;
    private final List<CommandNode<S>> children = new ArrayList<>();

    public CommandNode(String name, @Nullable ArgumentType<?> type, @Nullable Command<S> command) {
        this.name = name;
        this.type = type;
        this.command = command;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public Command<S> getCommand() {
        return command;
    }

    /** Literals first, then arguments. */
    public List<CommandNode<S>> getChildren() {
        return children;
    }

    /** Adds a child, merging it into an existing child of the same name. */
    public void addChild(CommandNode<S> node) {
        for (CommandNode<S> child : children) {
            if (child.name.equals(node.name)) {
                if (node.command != null) child.command = node.command;
                node.children.forEach(child::addChild);
                return;
            }
        }
        // New literals go to the front, so literals come newest first; Brigadier keeps insertion
        // order.
        children.add(node.type == null ? 0 : children.size(), node);
    }

    /** Reads this node's word: the argument value, or null for a matching literal. */
    @Nullable
    public Object parse(StringReader reader) throws CommandSyntaxException {
        if (type != null) return type.parse(reader);
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        if (reader.getString().substring(start, reader.getCursor()).equals(name)) return null;
        reader.setCursor(start);
        // Brigadier reports "Expected literal <name>" here.
        throw new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"))
                .createWithContext(reader);
    }
}
