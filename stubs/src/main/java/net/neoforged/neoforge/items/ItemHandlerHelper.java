// Stand-in of NeoForge's net.neoforged.neoforge.items.ItemHandlerHelper (written from IxvoVel's calls; not the real implementation).
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
    /** Tops up matching stacks first, then fills empty slots; returns the remainder. */
    public static ItemStack insertItemStacked(IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) return stack;
        if (!stack.isStackable()) {
            for (int i = 0; i < inventory.getSlots() && !stack.isEmpty(); i++) stack = inventory.insertItem(i, stack, simulate);
            return stack;
        }
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < inventory.getSlots() && !stack.isEmpty(); i++) {
                ItemStack slot = inventory.getStackInSlot(i);
                if (pass == 0 ? !slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack) : slot.isEmpty()) {
                    stack = inventory.insertItem(i, stack, simulate);
                }
            }
        }
        return stack;
    }
}
