/*
 * Builds the simulator's container on both sides: six read-only view slots mirroring the block
 * entity's latest drops, one data card slot, then the player inventory, plus synced integers for
 * status, progress, tier, kills and energy. The server constructor receives the live block entity.
 * The client constructor resolves it from the opening buffer and may get null, in which case
 * readData returns zeros and refreshView does nothing. Shift-clicks only move items between the
 * card slot and the other non-view slots.
 */
package com.ixvovel.menu;

import com.ixvovel.block.entity.BitSimulatorBlockEntity;
import com.ixvovel.item.MobDataCardItem;
import com.ixvovel.machine.Tier;
import com.ixvovel.registry.ModMenus;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.jetbrains.annotations.Nullable;

/** 模拟仓菜单：掉落物展示槽 + 数据卡插槽。 */
public class SimulatorMenu extends BitMenu {
    public static final int DROP_SLOTS = 6;
    public static final int DATA_STATUS = 0;
    public static final int DATA_PROGRESS_PERMILLE = 1;
    public static final int DATA_TIER = 2;
    public static final int DATA_KILLS = 3;
    public static final int DATA_ENERGY = 4;
    /**
     * Six ints although the last named index is 4, because energy takes two: index 4 holds the low
     * half and index 5 the high half.
     */
    private static final int DATA_COUNT = 6;

    /**
     * Slot indices follow the constructor's order: view slots 0 to 5, the card slot at 6, then the
     * player inventory from 7.
     */
    public static final int CARD_SLOT = 6;
    private static final int FIRST_PLAYER_SLOT = 7;

    public static final int CARD_X = 30;
    public static final int CARD_Y = 18;
    public static final int DROPS_X = 62;
    public static final int DROPS_Y = 64;

    @Nullable private final BitSimulatorBlockEntity simulator;

    public SimulatorMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf data) {
        this(containerId, inventory, clientBlockEntity(inventory, data) instanceof BitSimulatorBlockEntity be ? be : null);
    }

    public SimulatorMenu(int containerId, Inventory inventory, @Nullable BitSimulatorBlockEntity simulator) {
        super(ModMenus.SIMULATOR.get(), containerId, inventory, simulator, DROP_SLOTS, DATA_COUNT);
        this.simulator = simulator;

        // 掉落物展示槽。
        for (int i = 0; i < DROP_SLOTS; i++) addViewSlot(i, DROPS_X + i * 18, DROPS_Y);

        // 插槽 6：数据卡（服务端用方块实体的 handler；客户端用只认数据卡的单格 handler）。
        ItemStackHandler cardHandler = serverSide && simulator != null
                ? simulator.getCardHandler()
                : new ItemStackHandler(1) {
                    // The client-side handler only accepts a stack that MobDataCardItem.mobOf maps
                    // to a mob, and only one at a time.
                    @Override public boolean isItemValid(int slot, ItemStack stack) {
                        return MobDataCardItem.mobOf(stack) != null;
                    }

                    @Override public int getSlotLimit(int slot) {
                        return 1;
                    }
                };
        // Added after the six view slots and before the player inventory, so it lands at index
        // CARD_SLOT.
        addSlot(new SlotItemHandler(cardHandler, 0, CARD_X, CARD_Y));

        addPlayerInventory(inventory, 8, 98);
        addDataSlots(data);
    }

    public ItemStack card() {
        return slots.get(CARD_SLOT).getItem();
    }

    @Override
    protected int readData(int index) {
        if (simulator == null) return 0;
        return switch (index) {
            case DATA_STATUS -> simulator.getStatus();
            // 0..1000 定点，客户端换算进度
            case DATA_PROGRESS_PERMILLE -> simulator.getProgress() * 1000 / BitSimulatorBlockEntity.CYCLE_TICKS;
            case DATA_TIER -> Tier.of(simulator.getBlockState());
            case DATA_KILLS -> simulator.getKillsPerCycle();
            // Stored energy is split across two indices by low and high, so the screen can rebuild
            // the full value.
            case DATA_ENERGY -> low(simulator.getEnergyStorage().getEnergyStored());
            case DATA_ENERGY + 1 -> high(simulator.getEnergyStorage().getEnergyStored());
            default -> 0;
        };
    }

    @Override
    protected void refreshView() {
        if (simulator == null) return;
        List<ItemStack> drops = simulator.getLastDrops();
        for (int i = 0; i < DROP_SLOTS; i++) {
            // The displayed count is capped at 99, so a last drop of 150 items shows as 99; slots
            // past the end of the drop list are cleared.
            ItemStack shown = i < drops.size() ? drops.get(i).copyWithCount(Math.min(99, drops.get(i).getCount())) : ItemStack.EMPTY;
            // Only a differing stack is written, so unchanged slots are left alone on each
            // refresh.
            if (!ItemStack.matches(view.getItem(i), shown)) view.setItem(i, shown);
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        // View slots never hand items out, and an empty slot has nothing to move; returning EMPTY
        // ends the shift-click.
        if (slot instanceof ViewSlot || !slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        boolean moved;
        if (index == CARD_SLOT) {
            // The card goes back into the 36 player slots, searched from the end.
            moved = moveItemStackTo(stack, FIRST_PLAYER_SLOT, FIRST_PLAYER_SLOT + 36, true);
        } else {
            // Any other slot offers its stack to the single card slot, and that slot's handler
            // decides whether the stack fits.
            moved = moveItemStackTo(stack, CARD_SLOT, CARD_SLOT + 1, false);
        }
        // Returning EMPTY when nothing moved stops the caller; otherwise the source slot is
        // cleared or marked changed, and the pre-move copy is returned.
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        return original;
    }
}
