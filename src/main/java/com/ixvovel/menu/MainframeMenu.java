/*
 * Builds the mainframe core screen: a grid of view slots showing the core's item targets, the
 * player inventory, and synced telemetry plus four values per target. Grid slots and target data
 * both come from position i of a fresh list copied from the core's target map, so slot i and the
 * data for target i describe the same entry. Clicking the grid or shift-clicking an item edits
 * target amounts in steps of TARGET_STEP instead of moving items. The lock and automation buttons
 * require the player to pass canAdminister.
 */
package com.ixvovel.menu;

import com.ixvovel.block.FactoryMainframeCoreBlock;
import com.ixvovel.block.entity.FactoryMainframeCoreBlockEntity;
import com.ixvovel.machine.Tier;
import com.ixvovel.registry.ModMenus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * The mainframe core GUI: a ghost grid of item targets with their wanted and in-network amounts,
 * plus network telemetry and lock and automation toggles.
 */
public class MainframeMenu extends BitMenu {
    /**
     * Two rows of nine give 18 target slots.
     */
    public static final int COLUMNS = 9, ROWS = 2, TARGET_SLOTS = COLUMNS * ROWS;
    /**
     * Each click or shift-insert changes a target by this many items.
     */
    public static final int TARGET_STEP = 64;

    public static final int DATA_ENERGY = 0; // low half; the high half follows
    public static final int DATA_COMPUTE = 2; // low half; the high half follows
    public static final int DATA_ONLINE = 4;
    public static final int DATA_STORAGES = 5;
    public static final int DATA_MACHINES = 6;
    public static final int DATA_RACKS = 7;
    public static final int DATA_WORKING = 8;
    public static final int DATA_SLOTS = 9;
    public static final int DATA_TIER = 10;
    public static final int DATA_TARGET_COUNT = 11;
    /** Fluid storage telemetry. */
    public static final int DATA_FLUID_TANKS = 12;
    public static final int DATA_FLUID_TOTAL = 13; // low half; the high half follows
    public static final int DATA_LOCKED = 15;
    public static final int DATA_CAN_ADMINISTER = 16;
    public static final int DATA_AUTOMATION = 17;
    /** Per target (from index): wanted low/high, then in-network low/high. */
    public static final int DATA_TARGETS = 18;
    /**
     * 18 fixed ids plus four per target: 18 + 4 * 18 = 90.
     */
    private static final int DATA_COUNT = DATA_TARGETS + 4 * TARGET_SLOTS;

    public static final int BUTTON_TOGGLE_LOCK = 0;
    public static final int BUTTON_TOGGLE_AUTOMATION = 1;

    public static final int GRID_X = 8, GRID_Y = 76, ROW_HEIGHT = 20;

    private final @Nullable FactoryMainframeCoreBlockEntity core;

    public MainframeMenu(int id, Inventory playerInv, RegistryFriendlyByteBuf buf) {
        this(id, playerInv,
                clientBlockEntity(playerInv, buf) instanceof FactoryMainframeCoreBlockEntity c ? c : null);
    }

    public MainframeMenu(int id, Inventory playerInv, @Nullable FactoryMainframeCoreBlockEntity core) {
        super(ModMenus.MAINFRAME.get(), id, playerInv, core, TARGET_SLOTS, DATA_COUNT);
        this.core = core;
        for (int row = 0; row < ROWS; row++)
            for (int col = 0; col < COLUMNS; col++)
                addViewSlot(col + row * COLUMNS, GRID_X + col * 18, GRID_Y + row * ROW_HEIGHT);
        addPlayerInventory(playerInv, 8, 128);
        addDataSlots(data);
    }

    // --- synced 32-bit values ---

    /** The configured amount for target {@code index} (0 beyond the target count). */
    public int wanted(int index) {
        return data32(DATA_TARGETS + 4 * index);
    }

    /** How many of target {@code index} is in the network. */
    public int inNetwork(int index) {
        // The in-network halves sit two ids after the wanted halves of the same target.
        return data32(DATA_TARGETS + 4 * index + 2);
    }

    private List<Map.Entry<Item, Integer>> targets() {
        // Copies the entries into a list so targets can be picked by position; each call builds a
        // new list.
        return new ArrayList<>(core.getTargets().entrySet());
    }

    @Override protected int readData(int id) {
        if (core == null) return 0;
        if (id >= DATA_TARGETS) {
            List<Map.Entry<Item, Integer>> targets = targets();
            // Each target spans four ids; e.g. id 27 is offset 9, which is target 2, quarter 1:
            // the high half of its wanted amount.
            int target = (id - DATA_TARGETS) / 4;
            // Ids past the last configured target read 0.
            if (target >= targets.size()) return 0;
            int half = (id - DATA_TARGETS) % 4;
            long value = half < 2 ? targets.get(target).getValue()
                    : Math.min(Integer.MAX_VALUE, core.networkCount(targets.get(target).getKey()));
            // Even quarters carry the low half and odd quarters the high half.
            return half % 2 == 0 ? low(value) : high(value);
        }
        return switch (id) {
            case DATA_ENERGY -> low(core.getEnergyStorage().getEnergyStored());
            case DATA_ENERGY + 1 -> high(core.getEnergyStorage().getEnergyStored());
            case DATA_COMPUTE -> low(core.getComputeStorage().getComputeStored());
            case DATA_COMPUTE + 1 -> high(core.getComputeStorage().getComputeStored());
            case DATA_ONLINE -> flag(core.getBlockState().getValue(FactoryMainframeCoreBlock.ONLINE));
            case DATA_STORAGES -> core.getStorageCount();
            case DATA_MACHINES -> core.getMachineCount();
            case DATA_RACKS -> core.getRackCount();
            case DATA_WORKING -> core.getWorkingSlotCount();
            case DATA_SLOTS -> core.getSlotCount();
            case DATA_TIER -> Tier.of(core.getBlockState());
            case DATA_TARGET_COUNT -> core.getTargets().size();
            case DATA_FLUID_TANKS -> core.getFluidStorageCount();
            case DATA_FLUID_TOTAL -> low(core.getNetworkFluidTotal());
            case DATA_FLUID_TOTAL + 1 -> high(core.getNetworkFluidTotal());
            case DATA_LOCKED -> flag(core.isLocked());
            // Reported for the menu's own player, so each viewer sees their own permission.
            case DATA_CAN_ADMINISTER -> flag(core.canAdminister(player));
            case DATA_AUTOMATION -> flag(core.isAutomationAllowed());
            default -> 0;
        };
    }

    @Override public boolean clickMenuButton(Player player, int id) {
        // Without a core or admin rights, no button does anything.
        if (core == null || !core.canAdminister(player)) return false;
        if (id == BUTTON_TOGGLE_LOCK) {
            core.setLocked(!core.isLocked());
            return true;
        }
        if (id == BUTTON_TOGGLE_AUTOMATION) {
            core.setAutomationAllowed(!core.isAutomationAllowed());
            return true;
        }
        return false;
    }

    // --- target view ---

    @Override protected void refreshView() {
        if (core == null) return;
        List<Map.Entry<Item, Integer>> targets = targets();
        for (int i = 0; i < TARGET_SLOTS; i++)
            view.setItem(i, i < targets.size() ? new ItemStack(targets.get(i).getKey()) : ItemStack.EMPTY);
    }

    @Override protected ItemStack quickInsert(ItemStack stack) {
        if (core != null && !stack.isEmpty())
            core.setTarget(stack.getItem(), core.getTargets().getOrDefault(stack.getItem(), 0) + TARGET_STEP);
        return stack;
    }

    @Override protected void onViewClick(int slot, int button, ClickType clickType) {
        if (core == null) return;
        ItemStack carried = getCarried();
        // With an item on the cursor the clicked slot does not matter; the carried item's target
        // grows by one step.
        if (!carried.isEmpty()) {
            quickInsert(carried);
            return;
        }
        List<Map.Entry<Item, Integer>> targets = targets();
        // Clicks on grid slots past the target count are ignored.
        if (slot >= targets.size()) return;
        Item item = targets.get(slot).getKey();
        int amount = targets.get(slot).getValue();
        // Shift-click sets the amount to 0; right click (button 1) lowers it by a step, e.g. 128
        // to 64; any other click raises it by a step.
        if (clickType == ClickType.QUICK_MOVE) core.setTarget(item, 0);
        else core.setTarget(item, button == 1 ? amount - TARGET_STEP : amount + TARGET_STEP);
    }
}
