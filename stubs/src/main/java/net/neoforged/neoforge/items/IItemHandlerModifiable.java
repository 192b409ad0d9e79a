// Stand-in of NeoForge's net.neoforged.neoforge.items.IItemHandlerModifiable (written from IxvoVel's calls; not the real implementation).
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandlerModifiable extends IItemHandler {
    void setStackInSlot(int slot, ItemStack stack);
}
