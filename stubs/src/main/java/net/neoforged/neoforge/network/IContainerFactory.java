// Stand-in of NeoForge's net.neoforged.neoforge.network.IContainerFactory (written from IxvoVel's calls; not the real implementation).
package net.neoforged.neoforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Unlike NeoForge's, this stub does not extend MenuType.MenuSupplier.
 */
@FunctionalInterface
public interface IContainerFactory<T extends AbstractContainerMenu> {
    T create(int windowId, Inventory inv, RegistryFriendlyByteBuf data);
}
