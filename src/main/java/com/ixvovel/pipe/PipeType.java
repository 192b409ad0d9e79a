package com.ixvovel.pipe;

import com.ixvovel.machine.Tier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;

/**
 * The resource a pipe carries plus its per-tier throughput and cadence.
 */
public enum PipeType {
    /**
     * Ticks between operations, then the amount per operation for tiers 1, 2 and 3.
     */
    ITEM(10, new int[]{8, 32, 64}),
    FLUID(10, new int[]{1000, 4000, 16000}),
    ENERGY(1, new int[]{1000, 8000, 64000});

    private final int interval;
    private final int[] rates;

    PipeType(int interval, int[] rates) {
        this.interval = interval;
        this.rates = rates;
    }

    /** Server ticks between movement operations. */
    public int interval() {
        return interval;
    }

    /** Items (count) / mB fluid / energy moved per operation at the given tier: T1/T2/T3. */
    public int rate(int tier) {
        // Tier is clamped before indexing, and tier 1 reads slot 0. Example: ENERGY.rate(2) is
        // 8000.
        return rates[Tier.clamp(tier) - 1];
    }

    /** Whether the block at {@code targetPos} exposes this resource on {@code side}. */
    public boolean canConnect(Level level, BlockPos targetPos, Direction side) {
        // This switch must cover every constant, so a new type will not compile until it gets a
        // case.
        return switch (this) {
            case ITEM -> level.getCapability(Capabilities.ItemHandler.BLOCK, targetPos, side) != null;
            case FLUID -> level.getCapability(Capabilities.FluidHandler.BLOCK, targetPos, side) != null;
            case ENERGY -> level.getCapability(Capabilities.EnergyStorage.BLOCK, targetPos, side) != null;
        };
    }
}
