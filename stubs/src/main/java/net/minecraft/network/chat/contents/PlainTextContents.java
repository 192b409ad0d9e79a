// Stand-in of Minecraft's net.minecraft.network.chat.contents.PlainTextContents (written from IxvoVel's calls; not the real implementation).
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public interface PlainTextContents extends ComponentContents {
    String text();

    @Override
    default String getString() {
        return text();
    }

    static PlainTextContents create(String text) {
        return new LiteralContents(text);
    }

    record LiteralContents(String text) implements PlainTextContents {
    }
}
