/*
 * Builds the machine screen: a view-only slot showing the job slot's pending output, an input
 * slot, a take-only output slot and the player inventory, plus thirteen synced values worked out
 * in readData. Client buttons change side modes and the auto-eject flag on the block entity.
 * Shift-clicks move stacks between the player inventory and the input slot only. The slot index
 * constants hold only because the constructor adds the slots in that order.
 */
package com.ixvovel.menu;

import com.ixvovel.block.entity.BitMachineBlockEntity;
import com.ixvovel.machine.JobSlot;
import com.ixvovel.machine.MachineType;
import com.ixvovel.machine.SideMode;
import com.ixvovel.registry.ModMenus;

import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.jetbrains.annotations.Nullable;

/**
 * The machine GUI container:
 * <ul>
 *   <li>a producing-item display mirrored from the job slot's pending output;</li>
 *   <li>an input slot;</li>
 *   <li>an output slot that accepts no placed items;</li>
 *   <li>the player inventory plus hotbar below, with shift-click moving between them and the
 *       item slots.</li>
 * </ul>
 * The state, progress, tier, type, split energy value, auto-eject flag and per-side I/O modes are
 * synced as data slots.
 */
public class MachineMenu extends BitMenu {
    // --- synced data ---
    public static final int STATE_STANDALONE_IDLE = 0, STATE_IDLE = 1, STATE_WORKING = 2, STATE_OUTPUT_WAITING = 3, STATE_NO_POWER = 4;
    public static final int DATA_STATE = 0;
    public static final int DATA_PROGRESS_PERMILLE = 1;
    public static final int DATA_TIER = 2;
    public static final int DATA_TYPE = 3;
    public static final int DATA_ENERGY = 4; // low half; the high half follows
    public static final int DATA_AUTO_EJECT = 6;
    public static final int DATA_SIDES = 7;
    /**
     * Seven fixed ids (0 to 6, with energy taking 4 and 5) plus one mode per Direction: 7 + 6 =
     * 13.
     */
    private static final int DATA_COUNT = DATA_SIDES + 6;

    // --- button ids ---
    public static final int BUTTON_AUTO_EJECT = 6;
    /**
     * Ids 0 to 5 cycle a side forward, 10 to 15 cycle it back and 20 to 25 set it to NONE, each
     * offset by the Direction ordinal; auto-eject's 6 sits just past the forward range.
     */
    public static final int BUTTON_SIDE_PREVIOUS = 10;
    public static final int BUTTON_SIDE_NONE = 20;

    // --- slot layout ---
    public static final int PRODUCING_SLOT = 0, INPUT_SLOT = 1, OUTPUT_SLOT = 2;
    /**
     * Player inventory slots start here because the constructor adds the three machine slots
     * first.
     */
    private static final int FIRST_PLAYER_SLOT = 3;
    public static final int INPUT_X = 40, OUTPUT_X = 116, SLOT_Y = 38;
    /** Producing-item display. */
    public static final int PRODUCING_X = 148;

    private final @Nullable BitMachineBlockEntity machine;
    private final boolean opensSideConfig;

    public MachineMenu(int id, Inventory playerInv, RegistryFriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so clientBlockEntity reads from the buffer
        // before the optional trailing boolean; a buffer with nothing left gives false.
        this(id, playerInv, clientBlockEntity(playerInv, buf) instanceof BitMachineBlockEntity m ? m : null,
                buf.isReadable() && buf.readBoolean());
    }

    public MachineMenu(int id, Inventory playerInv, @Nullable BitMachineBlockEntity machine) {
        this(id, playerInv, machine, false);
    }

    public MachineMenu(int id, Inventory playerInv, @Nullable BitMachineBlockEntity machine, boolean opensSideConfig) {
        super(ModMenus.MACHINE.get(), id, playerInv, machine, 1, DATA_COUNT);
        this.machine = machine;
        this.opensSideConfig = opensSideConfig;

        // Real item handlers server-side, inert stand-ins on the client.
        boolean real = serverSide && machine != null;
        ItemStackHandler input = real ? machine.getInputHandler() : new ItemStackHandler(1);
        ItemStackHandler output = real ? machine.getOutputHandler() : new ItemStackHandler(1);

        // The add order gives the producing display index 0, the input 1 and the output 2,
        // matching the slot constants.
        addViewSlot(PRODUCING_SLOT, PRODUCING_X, SLOT_Y);
        addSlot(new SlotItemHandler(input, 0, INPUT_X, SLOT_Y));
        addSlot(new SlotItemHandler(output, 0, OUTPUT_X, SLOT_Y) {
            // Refusing every placement makes the output slot take-only.
            @Override public boolean mayPlace(ItemStack stack) { return false; }
        });
        addPlayerInventory(playerInv, 8, 102);
        addDataSlots(data);
    }

    public boolean opensSideConfig() { return opensSideConfig; }

    /** The synced machine type (client). */
    public MachineType machineType() {
        MachineType[] values = MachineType.values();
        // Clamps to the last constant, so an ordinal past the end, e.g. 9 with five types, picks
        // index 4 instead of throwing.
        return values[Math.min(data(DATA_TYPE), values.length - 1)];
    }

    public SideMode sideMode(Direction side) {
        // Each side's mode sits at DATA_SIDES plus its Direction ordinal, so ordinal 2 reads id 9.
        return SideMode.byOrdinal(data(DATA_SIDES + side.ordinal()));
    }

    @Override protected int readData(int id) {
        if (machine == null) return 0;
        // Ids from DATA_SIDES upward map back to a Direction by subtracting DATA_SIDES, e.g. id 12
        // is ordinal 5.
        if (id >= DATA_SIDES) return machine.getSideMode(Direction.values()[id - DATA_SIDES]).ordinal();
        JobSlot job = machine.getSlot();
        return switch (id) {
            // A working job reports WORKING or NO_POWER depending on power; an idle job reports
            // STANDALONE_IDLE without a network owner or IDLE with one; anything else is
            // OUTPUT_WAITING.
            case DATA_STATE -> job.isWorking() ? (machine.isPowered() ? STATE_WORKING : STATE_NO_POWER)
                    : job.isIdle() ? (machine.getNetworkOwner() == null ? STATE_STANDALONE_IDLE : STATE_IDLE)
                    : STATE_OUTPUT_WAITING;
            // Scales the fraction to thousandths, e.g. 0.4567 becomes 457.
            case DATA_PROGRESS_PERMILLE -> Math.round(job.progressFraction() * 1000f);
            case DATA_TIER -> job.tier();
            case DATA_TYPE -> job.type().ordinal();
            case DATA_ENERGY -> low(machine.getEnergyStorage().getEnergyStored());
            case DATA_ENERGY + 1 -> high(machine.getEnergyStorage().getEnergyStored());
            case DATA_AUTO_EJECT -> flag(machine.isAutoEject());
            default -> 0;
        };
    }

    @Override protected void refreshView() {
        // Mirrors the job slot's pending output; empty while the machine runs a local job.
        if (machine != null) view.setItem(PRODUCING_SLOT,
                machine.isLocalJob() ? ItemStack.EMPTY : machine.getSlot().pendingOutput().copy());
    }

    // --- interaction ---

    @Override public boolean clickMenuButton(Player player, int id) {
        if (machine == null) return false;
        int sides = Direction.values().length;
        if (id >= 0 && id < sides) {
            Direction side = Direction.values()[id];
            machine.setSideMode(side, machine.getSideMode(side).next());
            return true;
        }
        if (id >= BUTTON_SIDE_PREVIOUS && id < BUTTON_SIDE_PREVIOUS + sides) {
            Direction side = Direction.values()[id - BUTTON_SIDE_PREVIOUS];
            machine.setSideMode(side, machine.getSideMode(side).previous());
            return true;
        }
        if (id >= BUTTON_SIDE_NONE && id < BUTTON_SIDE_NONE + sides) {
            machine.setSideMode(Direction.values()[id - BUTTON_SIDE_NONE], SideMode.NONE);
            return true;
        }
        if (id == BUTTON_AUTO_EJECT) {
            machine.setAutoEject(!machine.isAutoEject());
            return true;
        }
        return false;
    }

    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        // The producing display is view-only and never takes part in shift-moves.
        if (slot instanceof ViewSlot || !slot.hasItem()) return ItemStack.EMPTY;
        ItemStack src = slot.getItem();
        ItemStack original = src.copy();
        boolean moved;
        // Items from the machine slots go to the player range 3 to 39 (end exclusive), filled from
        // the end. Player items may only go to index 1, because the end index OUTPUT_SLOT is
        // exclusive, so the output slot never receives them.
        if (index < FIRST_PLAYER_SLOT) moved = moveItemStackTo(src, FIRST_PLAYER_SLOT, 39, true);
        else moved = moveItemStackTo(src, INPUT_SLOT, OUTPUT_SLOT, false);
        // Returning an empty stack reports that nothing moved, which ends repeated shift-moves.
        if (!moved) return ItemStack.EMPTY;
        // A drained source slot is cleared; a partly moved one is only marked changed.
        if (src.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return original;
    }
}
