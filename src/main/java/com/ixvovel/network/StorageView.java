package com.ixvovel.network;

import net.minecraft.world.item.ItemStack;

/**
 * The storage surface the network sees. Abstracted so it can be backed either by a single storage
 * block or by an aggregated view across several. Index-based: entries are addressed by position.
 */
public interface StorageView {
    /**
     * Entries are addressed from 0 to getTypeCount() - 1.
     */
    int getTypeCount();
    int getMaxTypes();
    long getTotalCount();
    /**
     * Capacity is the item total the storage can hold, compared against getTotalCount().
     */
    long getCapacity();
    ItemStack getEntryTemplate(int index);
    long getEntryCount(int index);
    /** Withdraws up to {@code amount} of entry {@code index}; returns the taken stack. */
    ItemStack extractEntry(int index, int amount);
    /** Inserts an item into the view; returns what could not be absorbed (empty if all stored). */
    ItemStack insert(ItemStack stack, boolean simulate);
}
