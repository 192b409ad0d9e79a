package com.ixvovel.client.screen;

import com.ixvovel.block.entity.BitDisplayBlockEntity;
import com.ixvovel.menu.BitMenu;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Base of the IxvoVel screens: a plain dark panel with slot frames, the title and (with player
 * slots) the inventory label. Subclasses add {@link #drawPanel} (screen coordinates) and
 * {@link #drawText} (GUI-relative coordinates).
 */
public abstract class BitScreen<T extends BitMenu> extends AbstractContainerScreen<T> {
    private static final int BORDER = 0xFF2C3A52;
    private static final int BACKGROUND = 0xFF18202E;
    private static final int SLOT = 0xFF0D121B;
    private static final int TITLE = 0xFFD8F4FF;
    private static final int LABEL = 0xFF8AA0B8;

    private final boolean hasInventory;

    protected BitScreen(T menu, Inventory inventory, Component title, int width, int height, boolean hasInventory) {
        super(menu, inventory, title);
        this.imageWidth = width;
        this.imageHeight = height;
        this.inventoryLabelY = height - 94;
        this.hasInventory = hasInventory;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        graphics.fill(x, y, x + imageWidth, y + imageHeight, BORDER);
        graphics.fill(x + 1, y + 1, x + imageWidth - 1, y + imageHeight - 1, BACKGROUND);
        for (Slot slot : menu.slots) {
            graphics.fill(x + slot.x - 1, y + slot.y - 1, x + slot.x + 17, y + slot.y + 17, BORDER);
            graphics.fill(x + slot.x, y + slot.y, x + slot.x + 16, y + slot.y + 16, SLOT);
        }
        drawPanel(graphics, x, y);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, titleLabelX, titleLabelY, TITLE, false);
        if (hasInventory) {
            graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, LABEL, false);
        }
        drawText(graphics);
    }

    /** Bars, columns and backdrops; {@code x, y} is the GUI origin on screen. */
    protected void drawPanel(GuiGraphics graphics, int x, int y) {
    }

    /** Text, relative to the GUI origin. */
    protected void drawText(GuiGraphics graphics) {
    }

    /** A horizontal bar filled from the left. */
    protected void bar(GuiGraphics graphics, int x, int y, int width, int height, float fill, int color) {
        graphics.fill(x, y, x + width, y + height, SLOT);
        graphics.fill(x, y, x + Math.round(width * Mth.clamp(fill, 0f, 1f)), y + height, color);
    }

    /** A vertical bar filled from the bottom. */
    protected void column(GuiGraphics graphics, int x, int y, int width, int height, float fill, int color) {
        graphics.fill(x, y, x + width, y + height, SLOT);
        graphics.fill(x, y + height - Math.round(height * Mth.clamp(fill, 0f, 1f)), x + width, y + height, color);
    }

    protected void line(GuiGraphics graphics, Component text, int x, int y, int color) {
        graphics.drawString(font, text, x, y, color, false);
    }

    /** Grouped digits, e.g. 12,345. */
    protected String number(long value) {
        return String.format(Locale.ROOT, "%,d", value);
    }

    /** Short form, e.g. 1.2k. */
    protected String compact(long value) {
        return BitDisplayBlockEntity.formatAmount(value);
    }

    /** Small text in a slot's lower right corner, drawn above the item. */
    protected void slotCorner(GuiGraphics graphics, Slot slot, String text, int color) {
        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, 200);
        graphics.pose().scale(0.5f, 0.5f, 1f);
        graphics.drawString(font, text, (slot.x + 17) * 2 - font.width(text), (slot.y + 12) * 2, color, true);
        graphics.pose().popPose();
    }
}
