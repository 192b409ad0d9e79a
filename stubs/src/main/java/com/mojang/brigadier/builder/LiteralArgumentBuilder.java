// Stand-in of Brigadier's com.mojang.brigadier.builder.LiteralArgumentBuilder (written from IxvoVel's calls; not the real implementation).
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.CommandNode;

/**
 * Builds a plain node with null type, not a LiteralCommandNode.
 */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    public CommandNode<S> build() {
        return build(literal, null);
    }
}
