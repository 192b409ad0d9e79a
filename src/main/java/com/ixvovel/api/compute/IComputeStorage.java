package com.ixvovel.api.compute;

/**
 * Interface for storing compute.
 */
public interface IComputeStorage {
    /**
     * Inserts up to the given amount of compute into the storage.
     *
     * @param toReceive the requested amount
     * @param simulate  whether to simulate the transfer
     * @return the amount actually accepted (acceptable if simulating)
     */
    int receiveCompute(int toReceive, boolean simulate);

    /**
     * Removes up to the given amount of compute from the storage.
     *
     * @param toExtract the requested amount
     * @param simulate  whether to simulate the transfer
     * @return the amount actually removed (removable if simulating)
     */
    int extractCompute(int toExtract, boolean simulate);

    /**
     * @return the amount of compute currently stored
     */
    int getComputeStored();

    /**
     * @return the maximum amount of compute that can be stored
     */
    int getMaxComputeStored();

    /**
     * @return whether this storage can receive compute at all
     */
    boolean canReceive();

    /**
     * @return whether this storage can offer compute at all
     */
    boolean canExtract();
}
