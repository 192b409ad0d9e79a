/*
 * Builds the item, fluid and energy views a transport pipe shows to one neighbouring side. Each
 * factory turns the queried side into the neighbour's position and passes it to PipeNetwork as the
 * exclusion for every insert, fill or energy push, so input never goes back where it came from.
 * Each view reports empty contents, refuses extraction and draining, and reports the pipe type's
 * per-tier rate as its slot limit, tank capacity or maximum energy.
 */
package com.ixvovel.pipe;

import com.ixvovel.machine.Tier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

/**
 * What a neighbour sees on a transport pipe's face: anything put in is passed straight on to the pipe
 * network's endpoints, never back to that neighbour; nothing can be pulled out of a pipe.
 */
public final class PipeHandlers {
    private PipeHandlers() {}

    public static IItemHandler items(Level level, BlockPos pos, BlockState state, @Nullable Direction side) {
        // With no side given the exclusion is null, and that null goes to PipeNetwork unchanged.
        BlockPos exclude = neighbor(pos, side);
        return new IItemHandler() {
            @Override
            public int getSlots() {
                // One slot is enough because every insert is forwarded whatever its slot index.
                return 1;
            }

            @Override
            public ItemStack getStackInSlot(int slot) {
                return ItemStack.EMPTY;
            }

            @Override
            public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                // The slot index is ignored. The returned stack is what the network could not
                // place.
                return PipeNetwork.insertItems(level, pos, stack, simulate, exclude);
            }

            @Override
            public ItemStack extractItem(int slot, int amount, boolean simulate) {
                // Always empty, so neighbours cannot pull items out through the pipe.
                return ItemStack.EMPTY;
            }

            @Override
            public int getSlotLimit(int slot) {
                // Reports the ITEM rate for the pipe's tier as the limit. The insert above
                // forwards the stack without checking it against this.
                return PipeType.ITEM.rate(Tier.of(state));
            }

            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return true;
            }
        };
    }

    public static IFluidHandler fluids(Level level, BlockPos pos, BlockState state, @Nullable Direction side) {
        BlockPos exclude = neighbor(pos, side);
        return new IFluidHandler() {
            @Override
            public int getTanks() {
                return 1;
            }

            @Override
            public FluidStack getFluidInTank(int tank) {
                return FluidStack.EMPTY;
            }

            @Override
            public int getTankCapacity(int tank) {
                // The FLUID rate for the tier is reported as capacity, while the tank always reads
                // as empty.
                return PipeType.FLUID.rate(Tier.of(state));
            }

            @Override
            public boolean isFluidValid(int tank, FluidStack stack) {
                return true;
            }

            @Override
            public int fill(FluidStack resource, FluidAction action) {
                // Forwards the whole resource. The result is the amount the network endpoints
                // took.
                return PipeNetwork.fill(level, pos, resource, action, exclude);
            }

            @Override
            public FluidStack drain(FluidStack resource, FluidAction action) {
                // Both drain forms return EMPTY, so a neighbour can only push fluid in.
                return FluidStack.EMPTY;
            }

            @Override
            public FluidStack drain(int maxDrain, FluidAction action) {
                return FluidStack.EMPTY;
            }
        };
    }

    public static IEnergyStorage energy(Level level, BlockPos pos, BlockState state, @Nullable Direction side) {
        BlockPos exclude = neighbor(pos, side);
        return new IEnergyStorage() {
            @Override
            public int receiveEnergy(int toReceive, boolean simulate) {
                // Returns how much energy the network accepted. With simulate set, nothing is
                // moved.
                return PipeNetwork.pushEnergy(level, pos, toReceive, simulate, exclude);
            }

            @Override
            public int extractEnergy(int toExtract, boolean simulate) {
                return 0;
            }

            @Override
            public int getEnergyStored() {
                // Always reports zero stored, next to a maximum equal to the ENERGY rate for the
                // tier.
                return 0;
            }

            @Override
            public int getMaxEnergyStored() {
                return PipeType.ENERGY.rate(Tier.of(state));
            }

            @Override
            public boolean canExtract() {
                return false;
            }

            @Override
            public boolean canReceive() {
                return true;
            }
        };
    }

    @Nullable
    private static BlockPos neighbor(BlockPos pos, @Nullable Direction side) {
        // The neighbour on that side, or null when the capability was queried without a side.
        return side == null ? null : pos.relative(side);
    }
}
