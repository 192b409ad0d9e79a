package com.ixvovel.block.entity;

import com.ixvovel.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidUtil;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * The bit importer: pulls items (and fluids) out of an adjacent inventory/tank
 * and stores them in the mainframe network.
 *
 * <p>Items are moved ATOMICALLY: the offered stack is sized to what the network
 * can definitely accept, extracted from the source and inserted in one go, with
 * any leftover handed BACK to the source.
 */
public class BitImporterBlockEntity extends BitIoBlockEntity {
    public BitImporterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BIT_IMPORTER.get(), pos, state);
    }

    @Override
    protected boolean requiresFilter() {
        return false;
    }

    @Override
    protected boolean moveItems(FactoryMainframeCoreBlockEntity core, IItemHandler source) {
        IItemHandler terminal = core.getItemHandler();
        // An empty filter admits every item.
        boolean noFilter = isFilterEmpty();
        // The scan always starts at slot 0, so earlier slots drain first. The first slot that
        // moves anything ends the call.
        for (int slot = 0; slot < source.getSlots(); slot++) {
            ItemStack present = source.getStackInSlot(slot);
            if (present.isEmpty() || !(noFilter || filterItems().contains(present.getItem()))) {
                continue;
            }
            // The simulated extract is capped both by the per-operation amount and by what the
            // slot lets out.
            ItemStack offer = source.extractItem(slot, getItemsPerOperation(), true);
            if (offer.isEmpty()) {
                continue;
            }
            // The network terminal is always offered slot 0. The simulation sizes the real extract
            // to what fits.
            int accepted = offer.getCount() - terminal.insertItem(0, offer, true).getCount();
            if (accepted <= 0) {
                continue;
            }
            // Only the amount the network accepted is really taken from the source.
            ItemStack stack = source.extractItem(slot, accepted, false);
            ItemStack remainder = terminal.insertItem(0, stack, false);
            if (!remainder.isEmpty()) {
                // Can only happen against a badly-behaved handler (simulate lied). Give
                // the surplus back into the source rather than destroying it.
                source.insertItem(slot, remainder, false);
            }
            // True when the real extraction returned items.
            return !stack.isEmpty(); // moved something
        }
        return false;
    }

    @Override
    protected boolean moveFluids(FactoryMainframeCoreBlockEntity core, IFluidHandler source) {
        // With no filter, any fluid moves, up to the per-operation amount.
        if (isFilterEmpty()) {
            return !FluidUtil.tryFluidTransfer(core.getFluidHandler(), source,
                    getFluidPerOperation(), true).isEmpty();
        }
        // The first filter fluid that moves anything ends the call, so earlier fluids take
        // priority.
        for (Fluid fluid : filterFluids()) {
            FluidStack offer = new FluidStack(fluid, getFluidPerOperation());
            if (!FluidUtil.tryFluidTransfer(core.getFluidHandler(), source, offer, true).isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
