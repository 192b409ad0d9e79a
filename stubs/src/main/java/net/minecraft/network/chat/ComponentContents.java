// Stand-in of Minecraft's net.minecraft.network.chat.ComponentContents (written from IxvoVel's calls; not the real implementation).
package net.minecraft.network.chat;

public interface ComponentContents {
    /** Stand-in: the text these contents show (translated for translatable contents). */
    String getString();
}
