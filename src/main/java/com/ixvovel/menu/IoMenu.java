/*
 * Backs the I/O block screens with a row of filter ghost slots, the player inventory and four
 * synced status values read from the block entity. Clicks on the row edit the block entity's
 * filters instead of moving items, and refreshView redraws the row from those filters. With no
 * block entity every read returns 0 and every click is ignored.
 */
package com.ixvovel.menu;

import com.ixvovel.block.entity.BitIoBlockEntity;
import com.ixvovel.machine.Tier;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** Shared layout for the I/O block menus: a 9-slot filter ghost row. */
public abstract class IoMenu extends BitMenu {
    public static final int DATA_STATUS = 0;
    public static final int DATA_TIER = 1;
    public static final int DATA_ITEMS_PER_OPERATION = 2;
    public static final int DATA_INTERVAL = 3;
    private static final int DATA_COUNT = 4;

    public static final int FILTER_X = 8, FILTER_Y = 30;

    private final @Nullable BitIoBlockEntity io;

    protected IoMenu(MenuType<?> type, int id, Inventory playerInv, @Nullable BitIoBlockEntity io) {
        super(type, id, playerInv, io, BitIoBlockEntity.FILTER_SLOTS, DATA_COUNT);
        this.io = io;
        // Filter slot i sits 18 pixels to the right of slot i-1, so the third slot (i = 2) is at x
        // = 44.
        for (int i = 0; i < BitIoBlockEntity.FILTER_SLOTS; i++) addViewSlot(i, FILTER_X + i * 18, FILTER_Y);
        addPlayerInventory(playerInv, 8, 78);
        addDataSlots(data);
    }

    @Override protected int readData(int id) {
        if (io == null) return 0;
        return switch (id) {
            case DATA_STATUS -> io.getStatus();
            case DATA_TIER -> Tier.of(io.getBlockState());
            case DATA_ITEMS_PER_OPERATION -> io.getItemsPerOperation();
            case DATA_INTERVAL -> io.getInterval();
            default -> 0;
        };
    }

    @Override protected void refreshView() {
        if (io == null) return;
        for (int i = 0; i < BitIoBlockEntity.FILTER_SLOTS; i++) view.setItem(i, io.getFilter(i).copy());
    }

    @Override protected void onViewClick(int slot, int button, ClickType clickType) {
        if (io == null) return;
        ItemStack carried = getCarried();
        // An empty hand, a right click (button 1) or a shift-click clears the filter; any other
        // click sets it to the carried stack.
        boolean remove = carried.isEmpty() || button == 1 || clickType == ClickType.QUICK_MOVE;
        io.setFilter(slot, remove ? ItemStack.EMPTY : carried);
    }

    @Override protected ItemStack quickInsert(ItemStack stack) {
        // The stack is handed back unchanged, so adding a filter never uses up the item.
        if (io != null) io.addFilter(stack);
        return stack;
    }
}
