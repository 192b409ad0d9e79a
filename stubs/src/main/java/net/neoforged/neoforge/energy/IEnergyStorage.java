// Stand-in of NeoForge's net.neoforged.neoforge.energy.IEnergyStorage (written from IxvoVel's calls; not the real implementation).
package net.neoforged.neoforge.energy;

public interface IEnergyStorage {
    /** Returns the amount accepted (or that would be). */
    int receiveEnergy(int toReceive, boolean simulate);

    /** Returns the amount taken (or that would be). */
    int extractEnergy(int toExtract, boolean simulate);

    int getEnergyStored();

    int getMaxEnergyStored();

    boolean canExtract();

    boolean canReceive();
}
