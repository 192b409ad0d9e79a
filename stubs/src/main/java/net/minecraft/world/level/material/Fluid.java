// Stand-in of Minecraft's net.minecraft.world.level.material.Fluid (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.level.material;

import net.neoforged.neoforge.fluids.FluidType;

public abstract class Fluid {
    private final FluidType fluidType;
    private final FluidState defaultFluidState = new FluidState(this);

    protected Fluid(FluidType fluidType) {
        this.fluidType = fluidType;
    }

    public final FluidState defaultFluidState() {
        return defaultFluidState;
    }

    /** NeoForge's IFluidExtension. */
    public FluidType getFluidType() {
        return fluidType;
    }

    public boolean isSame(Fluid fluid) {
        return fluid == this;
    }

    /**
     * Abstract in Minecraft; here every fluid says false unless it overrides this.
     */
    public boolean isSource(FluidState state) {
        return false;
    }

    protected boolean isEmpty() {
        return false;
    }
}
