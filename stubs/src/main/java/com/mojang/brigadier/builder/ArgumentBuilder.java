// Stand-in of Brigadier's com.mojang.brigadier.builder.ArgumentBuilder (written from IxvoVel's calls; not the real implementation).
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Holds only children and a command; Brigadier's requires, redirect and fork are absent, so built
 * nodes accept any source.
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<CommandNode<S>> arguments = new ArrayList<>();
    @Nullable private Command<S> command;

    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.add(argument.build());
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    @SuppressWarnings("unchecked")
    protected T getThis() {
        return (T) this;
    }

    public abstract CommandNode<S> build();

    protected CommandNode<S> build(String name, @Nullable ArgumentType<?> type) {
        CommandNode<S> node = new CommandNode<>(name, type, command);
        arguments.forEach(node::addChild);
        return node;
    }
}
