// Stand-in of NeoForge's net.neoforged.neoforge.items.SlotItemHandler (written from IxvoVel's calls; not the real implementation).
package net.neoforged.neoforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(IItemHandler itemHandler, int index, int x, int y) {
        super(new SimpleContainer(0), index, x, y);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return !stack.isEmpty() && itemHandler.isItemValid(index, stack);
    }

    @Override
    public ItemStack getItem() {
        return itemHandler.getStackInSlot(index);
    }

    @Override
    public void set(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(index, stack);
        setChanged();
    }

    @Override
    public int getMaxStackSize() {
        return itemHandler.getSlotLimit(index);
    }

    /** As NeoForge: how many of this item the handler would take into the emptied slot. */
    @Override
    public int getMaxStackSize(ItemStack stack) {
        ItemStack max = stack.copyWithCount(stack.getMaxStackSize());
        if (itemHandler instanceof IItemHandlerModifiable handler) {
            ItemStack current = handler.getStackInSlot(index);
            handler.setStackInSlot(index, ItemStack.EMPTY);
            ItemStack rest = handler.insertItem(index, max, true);
            handler.setStackInSlot(index, current);
            return max.getCount() - rest.getCount();
        }
        return itemHandler.getStackInSlot(index).getCount() + max.getCount() - itemHandler.insertItem(index, max, true).getCount();
    }

    @Override
    public boolean mayPickup(Player player) {
        return !itemHandler.extractItem(index, 1, true).isEmpty();
    }

    @Override
    public ItemStack remove(int amount) {
        return itemHandler.extractItem(index, amount, false);
    }
}
