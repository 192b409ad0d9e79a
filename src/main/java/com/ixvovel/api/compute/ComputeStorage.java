/*
 * Holds a single int amount of compute bounded by a fixed capacity, with separate per-call limits
 * for receiving and extracting. Every real change, but never a simulated or zero-sized one, runs
 * the onChanged callback. Extraction applies the extract limit and then delegates to consume,
 * which other callers can use directly to bypass that limit. Only the stored amount is written to
 * NBT, and the capacity and limits come from the constructor.
 */
package com.ixvovel.api.compute;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.common.util.INBTSerializable;

/**
 * Simple capacity based implementation of {@link IComputeStorage}.
 */
public class ComputeStorage implements IComputeStorage, INBTSerializable<CompoundTag> {
    private static final String TAG_COMPUTE = "Compute";

    protected final int capacity;
    protected final int maxReceive;
    protected final int maxExtract;

    protected int compute;

    private final Runnable onChanged;

    public ComputeStorage(int capacity, int maxReceive, int maxExtract, Runnable onChanged) {
        this.capacity = capacity;
        this.maxReceive = maxReceive;
        this.maxExtract = maxExtract;
        this.onChanged = onChanged;
    }

    @Override
    public int receiveCompute(int toReceive, boolean simulate) {
        if (!canReceive() || toReceive <= 0) {
            return 0;
        }

        // The free room is clamped into zero up to the smaller of maxReceive and the request. For
        // example, with capacity 1000, compute 900, maxReceive 200 and a request of 500, the upper
        // bound is 200 and the room is 100, so 100 is received.
        int received = Mth.clamp(capacity - compute, 0, Math.min(maxReceive, toReceive));
        if (!simulate && received > 0) {
            compute += received;
            // Runs only after a real change, so simulated probes and full storages never trigger
            // the callback.
            onChanged.run();
        }
        return received;
    }

    @Override
    public int extractCompute(int toExtract, boolean simulate) {
        if (!canExtract() || toExtract <= 0) {
            return 0;
        }

        return consume(Math.min(maxExtract, toExtract), simulate);
    }

    /**
     * Consumes compute irrespective of {@link #canExtract()} and the extraction limit.
     *
     * @param amount   the requested amount
     * @param simulate whether to simulate the consumption
     * @return the amount that was (would have been) consumed
     */
    public int consume(int amount, boolean simulate) {
        // A negative amount yields 0, and an amount above the stock is cut to what is stored; for
        // example, 8 requested from 5 stored removes 5.
        int removed = Mth.clamp(amount, 0, compute);
        if (!simulate && removed > 0) {
            compute -= removed;
            onChanged.run();
        }
        return removed;
    }

    @Override
    public int getComputeStored() {
        return compute;
    }

    @Override
    public int getMaxComputeStored() {
        return capacity;
    }

    @Override
    public boolean canReceive() {
        // A maxReceive of zero or less disables receiving entirely, and receiveCompute then
        // returns 0 for any request.
        return maxReceive > 0;
    }

    @Override
    public boolean canExtract() {
        return maxExtract > 0;
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        tag.putInt(TAG_COMPUTE, compute);
        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        // A missing key reads as 0, and the clamp keeps a saved amount from exceeding this
        // instance's capacity.
        compute = Mth.clamp(tag.getInt(TAG_COMPUTE), 0, capacity);
    }
}
