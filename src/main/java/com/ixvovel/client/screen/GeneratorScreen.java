/*
 * Shows the generator's stored energy as a column and as text, fuel burn progress as a bar under
 * the fuel slot, and its rate, tier and burning state, all read through menu.data and menu.data32.
 */
package com.ixvovel.client.screen;

import com.ixvovel.block.entity.BitGeneratorBlockEntity;
import com.ixvovel.menu.GeneratorMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class GeneratorScreen extends BitScreen<GeneratorMenu> {

    public GeneratorScreen(GeneratorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 166, true);
    }

    @Override
    protected void drawPanel(GuiGraphics graphics, int x, int y) {
        // Energy over the fixed capacity gives the column's 0..1 fill; 25000 of 100000 would give
        // 0.25.
        float fill = menu.data32(GeneratorMenu.DATA_ENERGY) / (float) BitGeneratorBlockEntity.ENERGY_CAPACITY;
        // Energy column on the left
        column(graphics, x + 10, y + 18, 12, 48, fill, 0xFFE0443C);

        // Burn progress
        bar(graphics, x + GeneratorMenu.FUEL_X, y + GeneratorMenu.FUEL_Y + 20, 16, 3,
                menu.data(GeneratorMenu.DATA_BURN_PERMILLE) / 1000f, 0xFFFFC83C);
    }

    @Override
    protected void drawText(GuiGraphics graphics) {
        // Any nonzero value counts as burning.
        boolean burning = menu.data(GeneratorMenu.DATA_BURNING) != 0;
        line(graphics, Component.translatable("gui.ixvovel.energy",
                number(menu.data32(GeneratorMenu.DATA_ENERGY)), number(BitGeneratorBlockEntity.ENERGY_CAPACITY)),
                30, 20, 0xFFD8F4FF);
        // While idle the rate shows 0, whatever energy per tick the menu reports.
        line(graphics, Component.translatable("gui.ixvovel.energy_rate",
                burning ? menu.data(GeneratorMenu.DATA_ENERGY_PER_TICK) : 0), 30, 32, burning ? 0xFF4BE08A : 0xFF8AA0B8);
        line(graphics, Component.translatable("tooltip.ixvovel.tier", menu.data(GeneratorMenu.DATA_TIER)),
                30, 44, 0xFF8AA0B8);
        // The idle line is grey and the burning line yellow, matching the rate line's on/off
        // colouring.
        line(graphics, Component.translatable(burning
                ? "gui.ixvovel.generator_burning" : "gui.ixvovel.generator_idle"),
                30, 56, burning ? 0xFFFFC83C : 0xFF8AA0B8);
    }
}
