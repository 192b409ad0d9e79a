/*
 * Builds the server rack screen: a row of card view slots, the player inventory and seven synced
 * values read from the rack. Cards enter and leave through clicks on the row, which call the
 * rack's insertCard and removeCard instead of moving stacks between slots. quickInsert takes one
 * card from a stack for each successful insert.
 */
package com.ixvovel.menu;

import com.ixvovel.block.entity.ServerRackBlockEntity;
import com.ixvovel.item.ProcessorCardItem;
import com.ixvovel.machine.JobSlot;
import com.ixvovel.machine.Tier;
import com.ixvovel.registry.ModMenus;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** The server rack GUI: eight card slots plus one busy bit per card. */
public class RackMenu extends BitMenu {
    public static final int CARD_SLOTS = 8;

    public static final int DATA_TIER = 0;
    public static final int DATA_MAX_CARDS = 1;
    public static final int DATA_COMPUTE_PER_TICK = 2;
    public static final int DATA_GENERATING = 3;
    /**
     * Bit i is set while card slot i is not idle.
     */
    public static final int DATA_BUSY_MASK = 4;
    public static final int DATA_CARD_COUNT = 5;
    public static final int DATA_STATUS = 6;
    private static final int DATA_COUNT = 7;

    public static final int CARDS_X = 17, CARDS_Y = 48;

    private final @Nullable ServerRackBlockEntity rack;

    public RackMenu(int id, Inventory playerInv, RegistryFriendlyByteBuf buf) {
        this(id, playerInv, clientBlockEntity(playerInv, buf) instanceof ServerRackBlockEntity r ? r : null);
    }

    public RackMenu(int id, Inventory playerInv, @Nullable ServerRackBlockEntity rack) {
        super(ModMenus.RACK.get(), id, playerInv, rack, CARD_SLOTS, DATA_COUNT);
        this.rack = rack;
        // Slot i sits at x = 17 + 18 * i, so the last of the eight slots is at x = 143.
        for (int i = 0; i < CARD_SLOTS; i++) addViewSlot(i, CARDS_X + i * 18, CARDS_Y);
        addPlayerInventory(playerInv, 8, 84);
        addDataSlots(data);
    }

    @Override protected int readData(int id) {
        if (rack == null) return 0;
        return switch (id) {
            case DATA_TIER -> Tier.of(rack.getBlockState());
            case DATA_MAX_CARDS -> rack.getMaxCards();
            case DATA_COMPUTE_PER_TICK -> rack.getComputePerTick();
            case DATA_GENERATING -> flag(rack.isGenerating());
            case DATA_BUSY_MASK -> busyMask();
            case DATA_CARD_COUNT -> rack.getCardSlots().size();
            case DATA_STATUS -> rack.getStatus();
            default -> 0;
        };
    }

    private int busyMask() {
        List<JobSlot> slots = rack.getCardSlots();
        int mask = 0;
        // Capping at CARD_SLOTS keeps the mask within the low eight bits; busy cards 0 and 2 give
        // 0b101 = 5.
        for (int i = 0; i < slots.size() && i < CARD_SLOTS; i++)
            if (!slots.get(i).isIdle()) mask |= 1 << i;
        return mask;
    }

    @Override protected void refreshView() {
        if (rack == null) return;
        for (int i = 0; i < CARD_SLOTS; i++) view.setItem(i, rack.getCardStack(i));
    }

    @Override protected void onViewClick(int slot, int button, ClickType clickType) {
        if (rack == null) return;
        ItemStack carried = getCarried();
        if (!carried.isEmpty()) {
            // The cursor keeps what quickInsert hands back, which is one card fewer on success.
            setCarried(quickInsert(carried));
            return;
        }
        ItemStack removed = rack.removeCard(slot);
        if (removed.isEmpty()) return;
        // Shift-click sends the removed card to the inventory; other clicks put it on the cursor.
        if (clickType == ClickType.QUICK_MOVE) player.getInventory().placeItemBackInInventory(removed);
        else setCarried(removed);
    }

    @Override protected ItemStack quickInsert(ItemStack stack) {
        if (rack == null || !(stack.getItem() instanceof ProcessorCardItem card)) return stack;
        // Only cards with a machine type are offered. On success one card is taken, so a stack of
        // 3 becomes 2.
        if (card.getMachineType() != null && rack.insertCard(card.getMachineType(), ProcessorCardItem.tierOf(stack)))
            return stack.copyWithCount(stack.getCount() - 1);
        // Rejected items and items that are not cards come back unchanged.
        return stack;
    }
}
