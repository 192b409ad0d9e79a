/*
 * Shows the exporter through the shared filter, rate and status layout, adding only its own
 * empty-filter hint key.
 */
package com.ixvovel.client.screen;

import com.ixvovel.menu.ExporterMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class ExporterScreen extends IoScreen<ExporterMenu> {
    public ExporterScreen(ExporterMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, "gui.ixvovel.exporter_filter_hint");
    }
}
