// Stand-in of NeoForge's net.neoforged.neoforge.fluids.capability.IFluidHandler (written from IxvoVel's calls; not the real implementation).
package net.neoforged.neoforge.fluids.capability;

import net.neoforged.neoforge.fluids.FluidStack;

public interface IFluidHandler {
    int getTanks();

    FluidStack getFluidInTank(int tank);

    int getTankCapacity(int tank);

    boolean isFluidValid(int tank, FluidStack stack);

    /** Returns the amount filled (or that would be). */
    int fill(FluidStack resource, IFluidHandler.FluidAction action);

    /** Returns what was drained (or would be); EMPTY when nothing. */
    FluidStack drain(FluidStack resource, IFluidHandler.FluidAction action);

    FluidStack drain(int maxDrain, IFluidHandler.FluidAction action);

    enum FluidAction {
        EXECUTE, SIMULATE;

        public boolean execute() {
            return this == EXECUTE;
        }
    }
}
