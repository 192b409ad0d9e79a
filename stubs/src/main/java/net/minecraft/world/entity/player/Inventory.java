// Stand-in of Minecraft's net.minecraft.world.entity.player.Inventory (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

/** Slots 0-8 hotbar, 9-35 main, 36-39 armor, 40 offhand (as the game numbers them). */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    /**
     * Moves as much of the stack as fits: first onto equal stacks (selected, offhand, then main),
     * then into empty main slots. The stack shrinks in place; true when anything moved.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        mergeInto(items.get(selected), stack);
        mergeInto(offhand.get(0), stack);
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) mergeInto(items.get(i), stack);
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) items.set(i, stack.split(stack.getMaxStackSize()));
        }
        return stack.getCount() < before;
    }

    private static void mergeInto(ItemStack target, ItemStack stack) {
        if (stack.isEmpty() || target.isEmpty() || !ItemStack.isSameItemSameComponents(target, stack)) return;
        int moved = Math.min(stack.getCount(), target.getMaxStackSize() - target.getCount());
        if (moved <= 0) return;
        target.grow(moved);
        stack.shrink(moved);
    }

    /** Adds the stack; what does not fit is dropped at the player. */
    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
        if (!stack.isEmpty()) player.drop(stack, false);
    }

    public int getContainerSize() {
        return INVENTORY_SIZE + 4 + 1;
    }

    public ItemStack getItem(int slot) {
        NonNullList<ItemStack> list = listOf(slot);
        return list == null ? ItemStack.EMPTY : list.get(indexIn(slot));
    }

    public void setItem(int slot, ItemStack stack) {
        NonNullList<ItemStack> list = listOf(slot);
        if (list != null) list.set(indexIn(slot), stack);
    }

    @Nullable
    private NonNullList<ItemStack> listOf(int slot) {
        return slot < 0 || slot > SLOT_OFFHAND ? null : slot < INVENTORY_SIZE ? items : slot < SLOT_OFFHAND ? armor : offhand;
    }

    private static int indexIn(int slot) {
        return slot < INVENTORY_SIZE ? slot : slot < SLOT_OFFHAND ? slot - INVENTORY_SIZE : 0;
    }

    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItem(slot);
        return stack.isEmpty() ? ItemStack.EMPTY : stack.split(amount);
    }

    public void setChanged() {
    }
}
