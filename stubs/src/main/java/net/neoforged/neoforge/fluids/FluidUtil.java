// Stand-in of NeoForge's net.neoforged.neoforge.fluids.FluidUtil (written from IxvoVel's calls; not the real implementation).
package net.neoforged.neoforge.fluids;

import java.util.Optional;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

public class FluidUtil {
    /** The fluid a filled bucket holds (the stand-in's only fluid containers). */
    public static Optional<FluidStack> getFluidContained(ItemStack container) {
        return container.getItem() instanceof BucketItem bucket && bucket.content != Fluids.EMPTY
                ? Optional.of(new FluidStack(bucket.content, FluidType.BUCKET_VOLUME)) : Optional.empty();
    }

    /** Moves up to maxAmount of whatever the source gives; returns what moved (or would move). */
    public static FluidStack tryFluidTransfer(IFluidHandler destination, IFluidHandler source, int maxAmount, boolean doTransfer) {
        FluidStack drainable = source.drain(maxAmount, FluidAction.SIMULATE);
        return drainable.isEmpty() ? FluidStack.EMPTY : transfer(destination, source, drainable, doTransfer);
    }

    /** Moves up to resource's amount of that fluid; returns what moved (or would move). */
    public static FluidStack tryFluidTransfer(IFluidHandler destination, IFluidHandler source, FluidStack resource, boolean doTransfer) {
        FluidStack drainable = source.drain(resource, FluidAction.SIMULATE);
        return drainable.isEmpty() || !FluidStack.isSameFluidSameComponents(resource, drainable)
                ? FluidStack.EMPTY : transfer(destination, source, drainable, doTransfer);
    }

    private static FluidStack transfer(IFluidHandler destination, IFluidHandler source, FluidStack drainable, boolean doTransfer) {
        int fillable = destination.fill(drainable, FluidAction.SIMULATE);
        if (fillable <= 0) return FluidStack.EMPTY;
        FluidStack moved = drainable.copyWithAmount(fillable);
        if (!doTransfer) return moved;
        FluidStack drained = source.drain(moved, FluidAction.EXECUTE);
        if (drained.isEmpty()) return FluidStack.EMPTY;
        drained.setAmount(destination.fill(drained, FluidAction.EXECUTE));
        return drained;
    }
}
