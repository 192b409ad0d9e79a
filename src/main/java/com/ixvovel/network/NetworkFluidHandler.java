/*
 * Presents every live fluid storage on a network as one multi-tank handler. The tank list is
 * rebuilt from the supplier on each call, skipping removed storages, so a tank index is a position
 * in that filtered list and can shift between calls. Filling prefers tanks that already hold
 * fluid, and draining walks the tanks in list order.
 */
package com.ixvovel.network;

import com.ixvovel.block.entity.BitFluidStorageBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/**
 * 有线网络上的复合流体接口：把所有流体存储的储罐汇成一个 handler。
 */
public class NetworkFluidHandler implements IFluidHandler {
    private final Supplier<List<BitFluidStorageBlockEntity>> storages;

    public NetworkFluidHandler(Supplier<List<BitFluidStorageBlockEntity>> storages) {
        this.storages = storages;
    }

    private List<FluidTank> tanks() {
        List<FluidTank> tanks = new ArrayList<>();
        for (BitFluidStorageBlockEntity storage : storages.get()) {
            if (!storage.isRemoved()) tanks.add(storage.getTank());
        }
        return tanks;
    }

    @Override
    public int getTanks() {
        return tanks().size();
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        List<FluidTank> tanks = tanks();
        // Out-of-range indices read as empty instead of throwing.
        return tank >= 0 && tank < tanks.size() ? tanks.get(tank).getFluid() : FluidStack.EMPTY;
    }

    @Override
    public int getTankCapacity(int tank) {
        List<FluidTank> tanks = tanks();
        return tank >= 0 && tank < tanks.size() ? tanks.get(tank).getCapacity() : 0;
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        List<FluidTank> tanks = tanks();
        return tank >= 0 && tank < tanks.size() && tanks.get(tank).isFluidValid(stack);
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        if (resource.isEmpty()) return 0;
        List<FluidTank> tanks = tanks();
        int remaining = resource.getAmount();
        // 先灌已有流体的储罐，再灌空储罐
        for (int pass = 0; pass < 2 && remaining > 0; ++pass) {
            for (FluidTank tank : tanks) {
                if (remaining <= 0) break;
                boolean wantEmpty = pass == 1;
                if (tank.getFluid().isEmpty() == wantEmpty) {
                    remaining -= tank.fill(resource.copyWithAmount(remaining), action);
                }
            }
        }
        // Returns the amount accepted, which is 0 when nothing fitted.
        return resource.getAmount() - remaining;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if (resource.isEmpty()) return FluidStack.EMPTY;
        int drained = 0;
        for (FluidTank tank : tanks()) {
            if (drained >= resource.getAmount()) break;
            // Each request asks only for what is still missing, and a stack-based FluidTank drain
            // takes only a matching fluid.
            drained += tank.drain(resource.copyWithAmount(resource.getAmount() - drained), action).getAmount();
        }
        return drained == 0 ? FluidStack.EMPTY : resource.copyWithAmount(drained);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        for (FluidTank tank : tanks()) {
            if (!tank.getFluid().isEmpty()) {
                // The first non-empty tank picks the fluid type; the stack-based drain then
                // collects up to maxDrain of that fluid across all tanks.
                return drain(tank.getFluid().copyWithAmount(maxDrain), action);
            }
        }
        return FluidStack.EMPTY;
    }

    public long amountOf(Fluid fluid) {
        // Summed as a long, so that many full tanks can exceed the int range without overflow.
        long total = 0;
        for (FluidTank tank : tanks()) {
            if (tank.getFluid().is(fluid)) total += tank.getFluidAmount();
        }
        return total;
    }
}
