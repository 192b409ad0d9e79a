// Stand-in of Brigadier's com.mojang.brigadier.Command (written from IxvoVel's calls; not the real implementation).
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Brigadier's Command also defines SINGLE_SUCCESS; this stub does not.
 */
@FunctionalInterface
public interface Command<S> {
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
