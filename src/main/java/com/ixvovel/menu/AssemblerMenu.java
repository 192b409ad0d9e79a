/*
 * Menu for the assembler that shows a 3x3 pattern of ghost items and a preview of the block
 * entity's result, with a crafter card slot, an output slot you can only take from, and the player
 * inventory below. Ghost and preview stacks are copied into the view inventory in refreshView.
 * Clicks on ghost slots change the block entity's pattern instead of moving items. Status and
 * progress are read as two data values. With no assembler attached, reads return 0, and refreshes
 * and ghost clicks do nothing.
 */
package com.ixvovel.menu;

import com.ixvovel.block.entity.BitAssemblerBlockEntity;
import com.ixvovel.item.CrafterCardItem;
import com.ixvovel.registry.ModMenus;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.jetbrains.annotations.Nullable;

public class AssemblerMenu extends BitMenu {
    /** Ghost slots 0-8 (row-major grid), preview slot 9. */
    public static final int PREVIEW_SLOT = 9;
    /**
     * Slot indices follow the order of the addSlot calls. The ten view slots take 0-9, so the card
     * slot is 10, the output is 11 and the player inventory starts at 12.
     */
    private static final int VIEW_SLOTS = 10;
    public static final int CARD_SLOT = 10;
    public static final int OUTPUT_SLOT = 11;
    private static final int FIRST_PLAYER_SLOT = OUTPUT_SLOT + 1;

    public static final int DATA_STATUS = 0;
    /** Progress in permille (0-1000). */
    public static final int DATA_PROGRESS_PERMILLE = 1;
    private static final int DATA_COUNT = 2;

    public static final int GRID_X = 26;
    public static final int GRID_Y = 18;
    public static final int PREVIEW_X = 96;
    public static final int PREVIEW_Y = 18;
    public static final int OUTPUT_X = 124;
    public static final int OUTPUT_Y = 36;
    public static final int CARD_X = 150;
    public static final int CARD_Y = 54;

    @Nullable
    private final BitAssemblerBlockEntity assembler;

    public AssemblerMenu(int containerId, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(containerId, inv, clientBlockEntity(inv, buf) instanceof BitAssemblerBlockEntity be ? be : null);
    }

    public AssemblerMenu(int containerId, Inventory inv, @Nullable BitAssemblerBlockEntity assembler) {
        super(ModMenus.ASSEMBLER.get(), containerId, inv, assembler, VIEW_SLOTS, DATA_COUNT);
        this.assembler = assembler;

        // The block entity's own handlers are used only on the server with an assembler. Otherwise
        // a local one-slot handler is used, which accepts crafter cards and holds at most one
        // item.
        boolean real = serverSide && assembler != null;
        ItemStackHandler cards = real ? assembler.getCardHandler() : new ItemStackHandler(1) {
            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return stack.getItem() instanceof CrafterCardItem;
            }

            @Override
            public int getSlotLimit(int slot) {
                return 1;
            }
        };
        ItemStackHandler output = real ? assembler.getOutputHandler() : new ItemStackHandler(1);

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Row-major layout: row 1, col 2 is slot 5, placed at x 26 + 2*18 = 62, y 18 + 18
                // = 36.
                addViewSlot(col + row * 3, GRID_X + col * 18, GRID_Y + row * 18);
            }
        }
        addViewSlot(PREVIEW_SLOT, PREVIEW_X, PREVIEW_Y);
        addSlot(new SlotItemHandler(cards, 0, CARD_X, CARD_Y));
        // Output: extraction only.
        addSlot(new SlotItemHandler(output, 0, OUTPUT_X, OUTPUT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        addPlayerInventory(inv, 8, 102);
        addDataSlots(data);
    }

    @Override
    protected int readData(int index) {
        if (assembler == null) {
            return 0;
        }
        return switch (index) {
            case DATA_STATUS -> assembler.getStatus();
            case DATA_PROGRESS_PERMILLE -> assembler.getProgressPermille();
            default -> 0;
        };
    }

    @Override
    protected void refreshView() {
        if (assembler == null) {
            return;
        }
        for (int slot = 0; slot < BitAssemblerBlockEntity.GRID_SIZE; slot++) {
            view.setItem(slot, assembler.getGhost(slot).copy());
        }
        view.setItem(PREVIEW_SLOT, assembler.getPreview().copy());
    }

    @Override
    protected void onViewClick(int slot, int button, ClickType clickType) {
        if (assembler == null || slot >= PREVIEW_SLOT) {
            return; // preview-slot clicks absorbed
        }
        ItemStack carried = getCarried();
        // A right-click (button 1), a shift-click or an empty cursor clears the ghost. Otherwise
        // the carried stack is passed to setGhost, and this method does not shrink it.
        boolean clear = carried.isEmpty() || button == 1 || clickType == ClickType.QUICK_MOVE;
        assembler.setGhost(slot, clear ? ItemStack.EMPTY : carried);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        // View slots only show copies, so shift-clicking them moves nothing.
        if (slot instanceof ViewSlot || !slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        // Card and output stacks go to player slots 12-47, filling from the end, since 48 is 12
        // plus 36. Player stacks go only to index 10, because the end bound 11 is exclusive, so
        // the output never receives them.
        boolean moved = index < FIRST_PLAYER_SLOT
                ? moveItemStackTo(stack, FIRST_PLAYER_SLOT, 48, true)
                : moveItemStackTo(stack, CARD_SLOT, OUTPUT_SLOT, false);
        if (!moved) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return copy;
    }
}
