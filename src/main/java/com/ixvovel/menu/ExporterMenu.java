/*
 * Menu for the exporter block entity: this class only hands the exporter menu type and block
 * entity to IoMenu.
 */
package com.ixvovel.menu;

import com.ixvovel.block.entity.BitExporterBlockEntity;
import com.ixvovel.registry.ModMenus;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.Nullable;

public class ExporterMenu extends IoMenu {
    public ExporterMenu(int containerId, Inventory inv, RegistryFriendlyByteBuf buf) {
        // Keeps the client-side block entity resolved from the buffer only if it is an exporter;
        // any other result becomes null.
        this(containerId, inv, clientBlockEntity(inv, buf) instanceof BitExporterBlockEntity be ? be : null);
    }

    public ExporterMenu(int containerId, Inventory inv, @Nullable BitExporterBlockEntity blockEntity) {
        super(ModMenus.EXPORTER.get(), containerId, inv, blockEntity);
    }
}
