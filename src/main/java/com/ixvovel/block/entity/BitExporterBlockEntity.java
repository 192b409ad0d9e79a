package com.ixvovel.block.entity;

import com.ixvovel.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidUtil;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

/**
 * The bit exporter: pulls items (and fluids) out of the mainframe network and
 * pushes them into adjacent inventories/tanks.
 *
 * <p>Items are moved ATOMICALLY: the offered stack is sized to what the receiver
 * can definitely accept, extracted from the network and inserted in one go, with
 * any leftover handed back via {@link FactoryMainframeCoreBlockEntity#insertIntoNetwork}.
 */
public class BitExporterBlockEntity extends BitIoBlockEntity {
    /**
     * Index where the next round-robin scan starts. It is not saved, and if the filter shrinks it
     * may be out of range, which the modulo absorbs.
     */
    private int nextFilterItem;

    public BitExporterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BIT_EXPORTER.get(), pos, state);
    }

    @Override
    protected boolean requiresFilter() {
        return true;
    }

    @Override
    protected boolean moveItems(FactoryMainframeCoreBlockEntity core, IItemHandler target) {
        // The filter is copied into a list for indexed round-robin access.
        List<Item> filter = new ArrayList<>(filterItems());
        // Round-robin over the filter so no item starves the others.
        for (int i = 0; i < filter.size(); i++) {
            // Example: with 3 filter items and nextFilterItem 2, the scan order is 2, 0, 1.
            Item item = filter.get((nextFilterItem + i) % filter.size());
            // The long network count is capped by the per-operation amount before the cast to int.
            int amount = (int) Math.min(getItemsPerOperation(), core.networkCount(item));
            if (amount <= 0) {
                continue;
            }
            ItemStack offer = new ItemStack(item, amount);
            // A simulated insert first, so only what the target will take is pulled from the
            // network.
            int accepted = amount - ItemHandlerHelper.insertItemStacked(target, offer, true).getCount();
            if (accepted <= 0) {
                continue;
            }
            ItemStack stack = core.extractFromNetwork(item, accepted);
            ItemStack remainder = ItemHandlerHelper.insertItemStacked(target, stack, false);
            if (!remainder.isEmpty()) {
                // Can only happen against a badly-behaved handler (simulate lied). Never
                // destroy it: hand the surplus back into the network.
                core.insertIntoNetwork(remainder);
            }
            // The start moves past the item that just moved. With 3 items, start 2 and i 0, the
            // next call starts at 0. If nothing moves, the start stays put.
            nextFilterItem = (nextFilterItem + i + 1) % filter.size();
            // True when at least one item stayed in the target.
            return remainder.getCount() < stack.getCount(); // moved something
        }
        return false;
    }

    @Override
    protected boolean moveFluids(FactoryMainframeCoreBlockEntity core, IFluidHandler target) {
        for (Fluid fluid : filterFluids()) {
            FluidStack offer = new FluidStack(fluid, getFluidPerOperation());
            // Destination first, source second: this moves from the network into the target. The
            // first filter fluid that moves anything ends the call, so earlier fluids take
            // priority.
            if (!FluidUtil.tryFluidTransfer(target, core.getFluidHandler(), offer, true).isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
