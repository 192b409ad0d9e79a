/*
 * Menu for the importer block entity: this class only hands the importer menu type and block
 * entity to IoMenu.
 */
package com.ixvovel.menu;

import com.ixvovel.block.entity.BitImporterBlockEntity;
import com.ixvovel.registry.ModMenus;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.Nullable;

public class ImporterMenu extends IoMenu {
    public ImporterMenu(int containerId, Inventory inv, RegistryFriendlyByteBuf buf) {
        // Keeps the client-side block entity resolved from the buffer only if it is an importer;
        // any other result becomes null.
        this(containerId, inv, clientBlockEntity(inv, buf) instanceof BitImporterBlockEntity be ? be : null);
    }

    public ImporterMenu(int containerId, Inventory inv, @Nullable BitImporterBlockEntity blockEntity) {
        super(ModMenus.IMPORTER.get(), containerId, inv, blockEntity);
    }
}
