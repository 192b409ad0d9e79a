package com.ixvovel.energy;

import net.minecraft.util.Mth;
import net.neoforged.neoforge.energy.EnergyStorage;

/**
 * An energy buffer that reports each change of its amount. Its owner moves energy past the
 * transfer limits with {@link #consume} and {@link #generate}.
 */
public class BitEnergyStorage extends EnergyStorage {
    private final Runnable onChanged;

    public BitEnergyStorage(int capacity, int maxReceive, int maxExtract, Runnable onChanged) {
        super(capacity, maxReceive, maxExtract);
        this.onChanged = onChanged;
    }

    @Override
    public int receiveEnergy(int toReceive, boolean simulate) {
        return changed(super.receiveEnergy(toReceive, simulate), simulate);
    }

    @Override
    public int extractEnergy(int toExtract, boolean simulate) {
        return changed(super.extractEnergy(toExtract, simulate), simulate);
    }

    /** Takes energy irrespective of the extraction limit; returns the amount (that would be) taken. */
    public int consume(int amount, boolean simulate) {
        int removed = Mth.clamp(amount, 0, energy);
        if (!simulate) {
            energy -= removed;
        }
        return changed(removed, simulate);
    }

    /** Adds energy irrespective of the receive limit; returns the amount added. */
    public int generate(int amount) {
        int added = Mth.clamp(capacity - energy, 0, Math.max(0, amount));
        energy += added;
        return changed(added, false);
    }

    private int changed(int amount, boolean simulate) {
        if (!simulate && amount > 0) {
            onChanged.run();
        }
        return amount;
    }
}
