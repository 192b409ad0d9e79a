/*
 * Shows one fluid tank: a fill bar tinted with the fluid's client colour, a tier tag, the fluid
 * name and an amount/capacity line. A shared empty() check drives both the bar and the name line,
 * so a tank with no fluid or no positive amount draws as empty in both places.
 */
package com.ixvovel.client.screen;

import com.ixvovel.menu.FluidStorageMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

public class FluidStorageScreen extends BitScreen<FluidStorageMenu> {

    /** Bar color for lava, whose tint is plain white. */
    private static final int LAVA_COLOR = 0xFFE8731C;

    public FluidStorageScreen(FluidStorageMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 76, false);
    }

    private boolean empty() {
        return menu.data32(FluidStorageMenu.DATA_AMOUNT) <= 0 || menu.fluid() == Fluids.EMPTY;
    }

    private int fluidColor(Fluid fluid) {
        int color = IClientFluidTypeExtensions.of(fluid).getTintColor();
        // A tint whose RGB is pure white marks an untinted fluid; any other tint is made opaque by
        // setting the alpha byte, so 0x3F76E4 becomes 0xFF3F76E4.
        if ((color & 0xFFFFFF) != 0xFFFFFF) {
            return 0xFF000000 | color;
        }
        // Untinted fluids: lava gets its own color, everything else a default
        return fluid.isSame(Fluids.LAVA) ? LAVA_COLOR : 0xFF3FD0E0;
    }

    @Override
    protected void drawPanel(GuiGraphics graphics, int x, int y) {
        // Capacity is clamped to at least 1 so a zero capacity never divides by zero; 4000 of
        // 16000 gives a 0.25 fill.
        float fill = menu.data32(FluidStorageMenu.DATA_AMOUNT)
                / (float) Math.max(1, menu.data32(FluidStorageMenu.DATA_CAPACITY));
        bar(graphics, x + 10, y + 50, 156, 12, empty() ? 0f : fill, fluidColor(menu.fluid()));
    }

    @Override
    protected void drawText(GuiGraphics graphics) {
        String tier = "T" + menu.data(FluidStorageMenu.DATA_TIER);
        // Right-aligned: the text ends 8 pixels inside the panel's right edge.
        graphics.drawString(font, tier, imageWidth - 8 - font.width(tier), 6, 0xFF8AA0B8, false);

        line(graphics, empty()
                ? Component.translatable("gui.ixvovel.fluid_empty")
                : new FluidStack(menu.fluid(), 1).getHoverName(),
                10, 20, empty() ? 0xFF8AA0B8 : 0xFFD8F4FF);
        line(graphics, Component.translatable("gui.ixvovel.fluid_amount",
                number(menu.data32(FluidStorageMenu.DATA_AMOUNT)), number(menu.data32(FluidStorageMenu.DATA_CAPACITY))),
                10, 34, 0xFFD8F4FF);
    }
}
