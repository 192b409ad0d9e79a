package com.ixvovel.client.screen;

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
        int capacity = menu.data(1);
        int filled = menu.data(5);
        int busy = menu.data(4);
        for (int slot = 0; slot < 8; slot++) {
            int cx = x + 17 + slot * 18;
            int cy = y + 48;
            if (slot >= capacity) {
                graphics.fill(cx, cy, cx + 16, cy + 16, 0xFF2A1518);
            } else if (slot < filled) {
                graphics.fill(cx, cy + 18, cx + 16, cy + 20, (busy & (1 << slot)) != 0 ? 0xFF4BE08A : 0xFF2C3A52);
            }
        }
    }

    @Override
    protected void drawText(GuiGraphics graphics) {
        String tier = "T" + menu.data(0);
        graphics.drawString(font, tier, imageWidth - 8 - font.width(tier), 6, 0xFF8AA0B8, false);

        int state = menu.data(6);
        int color = state == 3 ? 0xFF4BE08A : state == 2 ? 0xFF3FD0E0 : 0xFFE0564B;
        line(graphics, Component.translatable("gui.ixvovel.rack_status." + state), 8, 20, color);
        line(graphics, Component.translatable("gui.ixvovel.rack_cards",
                menu.data(2), menu.data(5),
                menu.data(1)), 8, 32, 0xFFD8F4FF);
    }
}
