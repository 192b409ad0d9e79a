/*
 * Shows a paged storage menu. Two buttons in the title bar send page-change button ids to the
 * server. The text pass draws the page number, the stored total against capacity, the type count
 * against its maximum, and a compact count in the corner of each filled view slot. Hovering a view
 * slot adds the exact stored count and a hint to the tooltip. Counts come from menu.count by
 * container slot index, not from the displayed stack's size.
 */
package com.ixvovel.client.screen;

import com.ixvovel.menu.BitMenu;
import com.ixvovel.menu.StorageMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class StorageScreen<T extends StorageMenu> extends BitScreen<T> {
    public StorageScreen(T menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 180, true);
    }

    @Override
    protected void init() {
        super.init();
        // The buttons are placed relative to leftPos and topPos, which super.init computes, so
        // super.init must run first.
        addRenderableWidget(Button.builder(Component.literal("<"), b -> pressButton(StorageMenu.BUTTON_PREVIOUS_PAGE))
                .bounds(leftPos + 118, topPos + 3, 12, 12).build());
        addRenderableWidget(Button.builder(Component.literal(">"), b -> pressButton(StorageMenu.BUTTON_NEXT_PAGE))
                .bounds(leftPos + 158, topPos + 3, 12, 12).build());
    }

    private void pressButton(int id) {
        // Sends the id to the server as an inventory button click for this container. It is
        // skipped while the client has no game mode.
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        }
    }

    @Override
    protected void drawText(GuiGraphics graphics) {
        // The page index is zero-based, so page 0 of 3 shows "1/3". The page count is floored at
        // 1, so an empty store shows "1/1" rather than "1/0".
        String page = (menu.data(StorageMenu.DATA_PAGE) + 1) + "/" + Math.max(1, menu.data(StorageMenu.DATA_PAGES));
        // Centres the label on x 144, between the "<" button ending at 130 and the ">" button
        // starting at 158.
        graphics.drawString(font, page, 144 - font.width(page) / 2, 5, 0xFFD8F4FF, false);
        line(graphics, Component.translatable("gui.ixvovel.storage_stats",
                compact(menu.data32(StorageMenu.DATA_TOTAL)),
                compact(menu.data32(StorageMenu.DATA_CAPACITY)),
                menu.data(StorageMenu.DATA_TYPES),
                menu.data(StorageMenu.DATA_MAX_TYPES)), 8, 18, 0xFF8AA0B8);
        // Only filled view slots get a count, so player inventory slots and empty view slots are
        // skipped.
        for (Slot slot : menu.slots) {
            if (slot instanceof BitMenu.ViewSlot && slot.hasItem()) {
                slotCorner(graphics, slot, compact(menu.count(slot.getContainerSlot())), 0xFFD8F4FF);
            }
        }
    }

    @Override
    protected List<Component> getTooltipFromContainerItem(ItemStack stack) {
        List<Component> tooltip = new ArrayList<>(super.getTooltipFromContainerItem(stack));
        // hoveredSlot is the slot under the cursor while this tooltip is built. Only view slots
        // get the stored-count and hint lines.
        if (hoveredSlot instanceof BitMenu.ViewSlot) {
            tooltip.add(Component.translatable("gui.ixvovel.storage_stored",
                    number(menu.count(hoveredSlot.getContainerSlot())))
                    .withStyle(ChatFormatting.AQUA));
            tooltip.add(Component.translatable("gui.ixvovel.storage_hint").withStyle(ChatFormatting.DARK_GRAY));
        }
        return tooltip;
    }
}
