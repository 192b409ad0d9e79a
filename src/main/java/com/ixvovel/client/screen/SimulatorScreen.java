/*
 * Draws the simulator screen from values the menu syncs. The panel pass draws an energy column and
 * a progress bar. The text pass shows the tier, the mob stored on the inserted card, a status line
 * coloured by status code, and an energy readout. Both passes are overrides that BitScreen's 176
 * by 180 window uses.
 */
package com.ixvovel.client.screen;

import com.ixvovel.block.entity.BitSimulatorBlockEntity;
import com.ixvovel.item.MobDataCardItem;
import com.ixvovel.menu.SimulatorMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;

public class SimulatorScreen extends BitScreen<SimulatorMenu> {
    private static final int BAR_X = 30;
    private static final int BAR_Y = 42;
    private static final int BAR_WIDTH = 136;

    public SimulatorScreen(SimulatorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 180, true);
    }

    @Override
    protected void drawPanel(GuiGraphics graphics, int left, int top) {
        // Float division turns stored energy into a fill fraction instead of an integer that would
        // truncate to 0, e.g. 250 stored of 1,000 gives 0.25.
        float stored = menu.data32(SimulatorMenu.DATA_ENERGY) / (float) BitSimulatorBlockEntity.ENERGY_CAPACITY;
        column(graphics, left + 10, top + 18, 12, 62, stored, 0xFFE0443C);
        // Progress arrives in per-mille, so 500 becomes a half-filled bar.
        bar(graphics, left + BAR_X, top + BAR_Y, BAR_WIDTH, 5, menu.data(SimulatorMenu.DATA_PROGRESS_PERMILLE) / 1000.0F,
                0xFF4BE08A);
    }

    @Override
    protected void drawText(GuiGraphics graphics) {
        String tier = "T" + menu.data(SimulatorMenu.DATA_TIER);
        // Right-aligns the tier label 8 pixels from the window's right edge by subtracting the
        // label's rendered width.
        graphics.drawString(font, tier, imageWidth - 8 - font.width(tier), 6, 0xFF8AA0B8, false);
        // A null mob means no usable card, so a grey placeholder line is shown instead of the
        // mob's name.
        EntityType<?> mob = MobDataCardItem.mobOf(menu.card());
        line(graphics, mob == null ? Component.translatable("gui.ixvovel.simulator_no_card")
                : mob.getDescription(), 52, 18, mob == null ? 0xFF8AA0B8 : 0xFFD8F4FF);
        int status = menu.data(SimulatorMenu.DATA_STATUS);
        // Simulating is green, no card is grey and no room is amber; every other status code falls
        // through to red.
        int color = status == BitSimulatorBlockEntity.STATUS_SIMULATING ? 0xFF4BE08A
                : status == BitSimulatorBlockEntity.STATUS_NO_CARD ? 0xFF8AA0B8
                : status == BitSimulatorBlockEntity.STATUS_NO_ROOM ? 0xFFFFC83C : 0xFFE0564B;
        // The status code becomes the translation key suffix, and the kill count is passed as the
        // key's argument.
        line(graphics, Component.translatable("gui.ixvovel.simulator_status." + status,
                menu.data(SimulatorMenu.DATA_KILLS)), 52, 29, color);
        line(graphics, Component.translatable("gui.ixvovel.energy",
                number(menu.data32(SimulatorMenu.DATA_ENERGY)), number(BitSimulatorBlockEntity.ENERGY_CAPACITY)),
                30, 52, 0xFFD8F4FF);
        line(graphics, Component.translatable("gui.ixvovel.simulator_drops"), 30, 68, 0xFF8AA0B8);
    }
}
