/*
 * Draws the assembler's panel and labels on the shared screen base from values read through
 * menu.data: a craft progress bar, dark squares behind ghost slots, a centred card label and a
 * coloured status line, plus hint tooltips for empty ghost slots.
 */
package com.ixvovel.client.screen;

import com.ixvovel.block.entity.BitAssemblerBlockEntity;
import com.ixvovel.menu.AssemblerMenu;
import com.ixvovel.menu.BitMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class AssemblerScreen extends BitScreen<AssemblerMenu> {

    public AssemblerScreen(AssemblerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 184, true);
    }

    /**
     * Progress arrives in permille, so dividing by 1000 gives the 0..1 fill; 500 draws a
     * half-filled bar.
     */
    @Override
    protected void drawPanel(GuiGraphics graphics, int x, int y) {
        // Progress of the craft in hand
        bar(graphics, x + 92, y + 42, 26, 4, menu.data(AssemblerMenu.DATA_PROGRESS_PERMILLE) / 1000f, 0xFF4BE08A);
        // Dark backdrop behind the ghost slots
        for (Slot slot : menu.slots) {
            if (slot instanceof BitMenu.ViewSlot) {
                // Slot coordinates are relative to the panel, hence the x and y offsets; the
                // square covers the 16x16 item area.
                graphics.fill(x + slot.x, y + slot.y, x + slot.x + 16, y + slot.y + 16, 0xFF14263A);
            }
        }
    }

    @Override
    protected void drawText(GuiGraphics graphics) {
        Component cardLabel = Component.translatable("gui.ixvovel.assembler_card");
        // Subtracting half the label width centres it on x = 158.
        graphics.drawString(font, cardLabel, 158 - font.width(cardLabel) / 2, 44, 0xFF8AA0B8, false);

        int status = menu.data(AssemblerMenu.DATA_STATUS);
        // Crafting is green, no recipe and output full are grey, missing ingredients is yellow,
        // and any other code is red.
        int color = switch (status) {
            case BitAssemblerBlockEntity.STATUS_CRAFTING -> 0xFF4BE08A;
            case BitAssemblerBlockEntity.STATUS_NO_RECIPE, BitAssemblerBlockEntity.STATUS_OUTPUT_FULL -> 0xFF8AA0B8;
            case BitAssemblerBlockEntity.STATUS_MISSING_INGREDIENTS -> 0xFFFFC83C;
            default -> 0xFFE0564B;
        };
        // The key is built from the raw number, so status 3 reads gui.ixvovel.assembler_status.3
        // and each code needs its own translation.
        line(graphics, Component.translatable("gui.ixvovel.assembler_status." + status), 8, 77, color);
    }

    @Override
    protected void renderTooltip(GuiGraphics graphics, int x, int y) {
        // An empty ghost slot is a memo, not an item: name it explicitly
        if (menu.getCarried().isEmpty() && hoveredSlot instanceof BitMenu.ViewSlot && !hoveredSlot.hasItem()) {
            // The preview slot and the other ghost slots share one class, so the container index
            // decides which hint is shown.
            boolean preview = hoveredSlot.getContainerSlot() == AssemblerMenu.PREVIEW_SLOT;
            graphics.renderTooltip(font, Component.translatable(preview
                    ? "gui.ixvovel.assembler_preview_hint"
                    : "gui.ixvovel.assembler_ghost_hint"), x, y);
            // Returning here keeps the default tooltip from also drawing.
            return;
        }
        super.renderTooltip(graphics, x, y);
    }
}
