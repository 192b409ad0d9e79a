/*
 * Menu for the generator: one fuel slot above the player inventory, plus six data values read from
 * the block entity. Those values are stored energy across two indices, burn progress in permille,
 * energy per tick, tier and a burning flag. On the server with a generator, the slot edits the
 * generator's fuel handler; otherwise it uses a local one-slot handler. Shift-clicks move stacks
 * between the fuel slot and the player inventory.
 */
package com.ixvovel.menu;

import com.ixvovel.block.entity.BitGeneratorBlockEntity;
import com.ixvovel.machine.Tier;
import com.ixvovel.registry.ModMenus;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.jetbrains.annotations.Nullable;

/** Generator: a fuel slot and an energy gauge over the player inventory. */
public class GeneratorMenu extends BitMenu {
    /**
     * Energy takes indices 0 and 1, so burn progress starts at 2.
     */
    public static final int DATA_ENERGY = 0;
    public static final int DATA_BURN_PERMILLE = 2;
    public static final int DATA_ENERGY_PER_TICK = 3;
    public static final int DATA_TIER = 4;
    public static final int DATA_BURNING = 5;
    private static final int DATA_COUNT = 6;

    public static final int FUEL_X = 134;
    public static final int FUEL_Y = 36;

    @Nullable
    private final BitGeneratorBlockEntity generator;

    public GeneratorMenu(int containerId, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(containerId, inv, clientBlockEntity(inv, buf) instanceof BitGeneratorBlockEntity be ? be : null);
    }

    public GeneratorMenu(int containerId, Inventory inv, @Nullable BitGeneratorBlockEntity generator) {
        super(ModMenus.GENERATOR.get(), containerId, inv, generator, 0, DATA_COUNT);
        this.generator = generator;

        // The stand-in handler only accepts items that burn.
        ItemStackHandler fuel = serverSide && generator != null
                ? generator.getFuelHandler()
                : new ItemStackHandler(1) {
                    @Override
                    public boolean isItemValid(int slot, ItemStack stack) {
                        return BitGeneratorBlockEntity.burnTicks(stack) > 0;
                    }
                };
        // The fuel slot is added before the player inventory, so it is index 0 and the player
        // slots are 1-36, as quickMoveStack assumes.
        addSlot(new SlotItemHandler(fuel, 0, FUEL_X, FUEL_Y));
        addPlayerInventory(inv, 8, 84);
        addDataSlots(data);
    }

    @Override
    protected int readData(int index) {
        // With no generator attached, every data index reads 0.
        if (generator == null) {
            return 0;
        }
        return switch (index) {
            case DATA_ENERGY -> low(generator.getEnergyStorage().getEnergyStored());
            case DATA_ENERGY + 1 -> high(generator.getEnergyStorage().getEnergyStored());
            case DATA_BURN_PERMILLE -> generator.getBurnPermille();
            case DATA_ENERGY_PER_TICK -> generator.getEnergyPerTick();
            case DATA_TIER -> Tier.of(generator.getBlockState());
            case DATA_BURNING -> flag(generator.isBurning());
            default -> 0;
        };
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        // Stacks from the fuel slot go to player slots 1-36, filling from the end. Stacks from the
        // player can only go into the fuel slot.
        boolean moved = index == 0
                ? moveItemStackTo(stack, 1, 37, true)
                : moveItemStackTo(stack, 0, 1, false);
        if (!moved) {
            return ItemStack.EMPTY;
        }
        // A fully moved stack empties its source slot through setByPlayer; a partial move only
        // marks the slot changed. The returned copy is the stack as it was before the move.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return copy;
    }
}
