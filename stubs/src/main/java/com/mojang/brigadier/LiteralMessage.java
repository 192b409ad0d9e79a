// Stand-in of Brigadier's com.mojang.brigadier.LiteralMessage (written from IxvoVel's calls; not the real implementation).
package com.mojang.brigadier;

/**
 * No toString here, unlike Brigadier's, which returns the string.
 */
public class LiteralMessage implements Message {
    private final String string;

    public LiteralMessage(String string) {
        this.string = string;
    }

    @Override
    public String getString() {
        return string;
    }
}
