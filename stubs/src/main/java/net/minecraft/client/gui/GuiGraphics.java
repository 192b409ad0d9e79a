// Stand-in of Minecraft's net.minecraft.client.gui.GuiGraphics (written from IxvoVel's calls; not the real implementation).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

/** Draws nothing; keeps the text and the tooltip lines it was asked to draw, for the host to read. */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> text = new ArrayList<>();
    private final List<String> tooltips = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    /**
     * Empty body: no rectangle is drawn, unlike Minecraft, which fills it with the color.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public int drawString(Font font, @Nullable String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        this.text.add(text);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        tooltips.add(text.getString());
    }

    public void renderComponentTooltip(Font font, List<? extends Component> lines, int mouseX, int mouseY) {
        lines.forEach(line -> tooltips.add(line.getString()));
    }

    /** Stand-in hook: every string drawn, in order. */
    public List<String> drawnText() {
        return text;
    }
}
