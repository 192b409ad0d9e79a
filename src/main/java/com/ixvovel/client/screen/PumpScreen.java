/*
 * Shows a pump's tier and status plus rate and energy-cost lines, all from synced menu data. The
 * panel has no slot drawing of its own. The status text key is built from the raw status number,
 * so every status value needs a matching translation key.
 */
package com.ixvovel.client.screen;

import com.ixvovel.block.entity.BitPumpBlockEntity;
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
        String tier = "T" + menu.data(PumpMenu.DATA_TIER);
        graphics.drawString(font, tier, imageWidth - 8 - font.width(tier), 6, 0xFF8AA0B8, false);

        int state = menu.data(PumpMenu.DATA_STATUS);
        // Green while pumping, amber for no source or no room, red for any other status.
        int color = state == BitPumpBlockEntity.STATUS_PUMPING ? 0xFF4BE08A
                : state == BitPumpBlockEntity.STATUS_NO_SOURCE || state == BitPumpBlockEntity.STATUS_NO_ROOM
                ? 0xFFFFC83C : 0xFFE0564B;
        line(graphics, Component.translatable("gui.ixvovel.pump_status." + state), 10, 22, color);
        // The rate line shows the synced interval value unchanged.
        line(graphics, Component.translatable("gui.ixvovel.pump_rate", menu.data(PumpMenu.DATA_INTERVAL)), 10, 36, 0xFFD8F4FF);
        line(graphics, Component.translatable("gui.ixvovel.pump_cost", BitPumpBlockEntity.ENERGY_PER_BUCKET), 10, 48, 0xFF8AA0B8);
    }
}
