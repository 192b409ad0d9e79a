/*
 * Shows the importer through the shared filter, rate and status layout, adding only its own
 * empty-filter hint key.
 */
package com.ixvovel.client.screen;

import com.ixvovel.menu.ImporterMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class ImporterScreen extends IoScreen<ImporterMenu> {
    public ImporterScreen(ImporterMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, "gui.ixvovel.importer_filter_hint");
    }
}
