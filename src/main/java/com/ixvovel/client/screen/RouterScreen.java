/*
 * Shows a router's tier, link state, range, link count and chunk-loading state as text lines read
 * from synced menu data. There are no slots or buttons. Any non-zero flag value counts as on.
 */
package com.ixvovel.client.screen;

import com.ixvovel.menu.RouterMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** Router panel: link status, range, link count and chunk loading. */
public class RouterScreen extends BitScreen<RouterMenu> {

    public RouterScreen(RouterMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 76, false);
    }

    @Override
    protected void drawText(GuiGraphics graphics) {
        String tier = "T" + menu.data(RouterMenu.DATA_TIER);
        graphics.drawString(font, tier, imageWidth - 8 - font.width(tier), 6, 0xFF8AA0B8, false);

        boolean linked = menu.data(RouterMenu.DATA_LINKED) != 0;
        // The link line turns green when linked and red otherwise.
        line(graphics, Component.translatable(linked ? "gui.ixvovel.router_linked" : "gui.ixvovel.router_unlinked"),
                10, 22, linked ? 0xFF4BE08A : 0xFFE0564B);
        line(graphics, Component.translatable("gui.ixvovel.router_range", menu.data(RouterMenu.DATA_RANGE)), 10, 36, 0xFFD8F4FF);
        line(graphics, Component.translatable("gui.ixvovel.router_links", menu.data(RouterMenu.DATA_ROUTERS)), 10, 48, 0xFFD8F4FF);
        boolean loaded = menu.data(RouterMenu.DATA_CHUNK_LOADED) != 0;
        // The chunk-loading line is always grey; only its text changes with the flag.
        line(graphics, Component.translatable(loaded ? "gui.ixvovel.router_chunk_on" : "gui.ixvovel.router_chunk_off"), 10, 60, 0xFF8AA0B8);
    }
}
