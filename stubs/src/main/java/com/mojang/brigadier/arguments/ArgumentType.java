// Stand-in of Brigadier's com.mojang.brigadier.arguments.ArgumentType (written from IxvoVel's calls; not the real implementation).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
}
