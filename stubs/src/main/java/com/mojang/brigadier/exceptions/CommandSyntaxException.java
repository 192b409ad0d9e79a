// Stand-in of Brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException (written from IxvoVel's calls; not the real implementation).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

import org.jetbrains.annotations.Nullable;

public class CommandSyntaxException extends Exception {
    private final Message message;
    @Nullable private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        this(type, message, null, -1);
    }

    public CommandSyntaxException(CommandExceptionType type, Message message, @Nullable String input, int cursor) {
        super(null, null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        return message.getString();
    }

    public Message getRawMessage() {
        return message;
    }

    @Nullable
    public String getInput() {
        return input;
    }

    /** Where in the input the error is, -1 for errors raised while running a command. */
    public int getCursor() {
        return cursor;
    }
}
