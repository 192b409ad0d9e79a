// Stand-in of Minecraft's net.minecraft.client.gui.Font (written from IxvoVel's calls; not the real implementation).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import org.joml.Matrix4f;

/** Every character is 6 px wide; nothing is drawn, but drawInBatch keeps the text. */
public class Font {
    private final List<String> drawn = new ArrayList<>();

    public int width(String text) {
        // Every character is a fixed 6 px, unlike Minecraft, whose widths vary per glyph.
        return text.length() * 6;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int drawInBatch(String text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
            MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        drawn.add(text);
        return (int) x + width(text);
    }

    /** Stand-in hook: the text drawInBatch was asked to draw (the host clears it). */
    public List<String> drawn() {
        return drawn;
    }

    public enum DisplayMode {
        NORMAL
    }
}
