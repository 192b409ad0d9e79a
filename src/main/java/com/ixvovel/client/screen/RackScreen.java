/*
 * Draws a server rack's card row and status from synced menu data. drawPanel uses the max card
 * count, installed count and a busy bitmask to shade each of the CARD_SLOTS positions. drawText
 * adds the tier, a coloured status line and compute per tick against card usage.
 */
package com.ixvovel.client.screen;

import com.ixvovel.block.entity.ServerRackBlockEntity;
import com.ixvovel.menu.RackMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** Rack panel: a row of eight card slots; slots beyond capacity are blanked, installed cards show a busy strip. */
public class RackScreen extends BitScreen<RackMenu> {

    public RackScreen(RackMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 166, true);
    }

    @Override
    protected void drawPanel(GuiGraphics graphics, int x, int y) {
        int capacity = menu.data(RackMenu.DATA_MAX_CARDS);
        int filled = menu.data(RackMenu.DATA_CARD_COUNT);
        int busy = menu.data(RackMenu.DATA_BUSY_MASK);
        for (int slot = 0; slot < RackMenu.CARD_SLOTS; slot++) {
            int cx = x + RackMenu.CARDS_X + slot * 18;
            int cy = y + RackMenu.CARDS_Y;
            // Positions at or beyond capacity are covered with a dark red block to mark them
            // unusable.
            if (slot >= capacity) {
                graphics.fill(cx, cy, cx + 16, cy + 16, 0xFF2A1518);
            } else if (slot < filled) {
                // Bit i of the mask marks slot i busy: a mask of 5 (binary 101) lights slots 0 and
                // 2. The 2-px strip sits below the slot at y+18..19.
                graphics.fill(cx, cy + 18, cx + 16, cy + 20, (busy & (1 << slot)) != 0 ? 0xFF4BE08A : 0xFF2C3A52);
            }
        }
    }

    @Override
    protected void drawText(GuiGraphics graphics) {
        String tier = "T" + menu.data(RackMenu.DATA_TIER);
        graphics.drawString(font, tier, imageWidth - 8 - font.width(tier), 6, 0xFF8AA0B8, false);

        int state = menu.data(RackMenu.DATA_STATUS);
        // Green while generating, cyan on standby, red for any other status. The text key is built
        // from the raw status number.
        int color = state == ServerRackBlockEntity.STATUS_GENERATING ? 0xFF4BE08A
                : state == ServerRackBlockEntity.STATUS_STANDBY ? 0xFF3FD0E0 : 0xFFE0564B;
        line(graphics, Component.translatable("gui.ixvovel.rack_status." + state), 8, 20, color);
        line(graphics, Component.translatable("gui.ixvovel.rack_cards",
                menu.data(RackMenu.DATA_COMPUTE_PER_TICK), menu.data(RackMenu.DATA_CARD_COUNT),
                menu.data(RackMenu.DATA_MAX_CARDS)), 8, 32, 0xFFD8F4FF);
    }
}
