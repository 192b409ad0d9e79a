package com.ixvovel.client.screen;

import com.ixvovel.menu.PumpMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** Pump panel: tier, live status line, pump rate and energy cost. */
public class PumpScreen extends BitScreen<PumpMenu> {

    public PumpScreen(PumpMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 64, false);
    }

    @Override
    protected void drawText(GuiGraphics graphics) {
        String tier = "T" + menu.data(1);
        graphics.drawString(font, tier, imageWidth - 8 - font.width(tier), 6, 0xFF8AA0B8, false);

        int state = menu.data(0);
        int color = state == 5 ? 0xFF4BE08A : state == 2 || state == 3 ? 0xFFFFC83C : 0xFFE0564B;
        line(graphics, Component.translatable("gui.ixvovel.pump_status." + state), 10, 22, color);
        line(graphics, Component.translatable("gui.ixvovel.pump_rate", menu.data(2)), 10, 36, 0xFFD8F4FF);
        line(graphics, Component.translatable("gui.ixvovel.pump_cost", 200), 10, 48, 0xFF8AA0B8);
    }
}
