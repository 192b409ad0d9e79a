/*
 * Base screen for the importer and exporter. It draws dark squares behind the ghost filter slots,
 * a right-aligned tier tag, a transfer-rate line and a coloured status line. It also replaces the
 * tooltip of an empty filter slot with a hint. Subclasses only pass the translation key for that
 * hint.
 */
package com.ixvovel.client.screen;

import com.ixvovel.block.entity.BitIoBlockEntity;
import com.ixvovel.menu.BitMenu;
import com.ixvovel.menu.IoMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/** Filter grid + rate + state, shared by the Importer and the Exporter. */
public abstract class IoScreen<T extends IoMenu> extends BitScreen<T> {

    private final String emptyFilterHintKey;

    protected IoScreen(T menu, Inventory inventory, Component title, String emptyFilterHintKey) {
        super(menu, inventory, title, 176, 160, true);
        this.emptyFilterHintKey = emptyFilterHintKey;
    }

    @Override
    protected void drawPanel(GuiGraphics graphics, int x, int y) {
        // Ghost filter grid
        for (Slot slot : menu.slots) {
            if (slot instanceof BitMenu.ViewSlot) {
                // Slot positions are relative to the panel, hence the x and y offsets; each square
                // covers the 16x16 item area.
                graphics.fill(x + slot.x, y + slot.y, x + slot.x + 16, y + slot.y + 16, 0xFF14263A);
            }
        }
    }

    @Override
    protected void drawText(GuiGraphics graphics) {
        String tier = "T" + menu.data(IoMenu.DATA_TIER);
        // Right-aligned so the tag ends 8 pixels inside the panel's right edge.
        graphics.drawString(font, tier, imageWidth - 8 - font.width(tier), 6, 0xFF8AA0B8, false);

        // Transfer rate
        line(graphics, Component.translatable("gui.ixvovel.io_rate",
                menu.data(IoMenu.DATA_ITEMS_PER_OPERATION), menu.data(IoMenu.DATA_INTERVAL)), 8, 19, 0xFF8AA0B8);

        int status = menu.data(IoMenu.DATA_STATUS);
        // Working is green, idle grey, no target and no filter yellow, and every other status code
        // red.
        int color = switch (status) {
            case BitIoBlockEntity.STATUS_WORKING -> 0xFF4BE08A;
            case BitIoBlockEntity.STATUS_IDLE -> 0xFF8AA0B8;
            case BitIoBlockEntity.STATUS_NO_TARGET, BitIoBlockEntity.STATUS_NO_FILTER -> 0xFFFFC83C;
            default -> 0xFFE0564B;
        };
        // The numeric status is appended to the key, so each code needs its own translation entry.
        line(graphics, Component.translatable("gui.ixvovel.io_status." + status), 8, 52, color);
    }

    @Override
    protected void renderTooltip(GuiGraphics graphics, int x, int y) {
        // An empty ghost slot is a memo, not an item: name it explicitly
        if (menu.getCarried().isEmpty() && hoveredSlot instanceof BitMenu.ViewSlot
                && !hoveredSlot.hasItem()) {
            graphics.renderTooltip(font, Component.translatable(emptyFilterHintKey), x, y);
            // Returning skips the default item tooltip so only the hint appears.
            return;
        }
        super.renderTooltip(graphics, x, y);
    }
}
