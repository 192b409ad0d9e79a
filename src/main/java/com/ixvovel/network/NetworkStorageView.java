package com.ixvovel.network;

import com.ixvovel.block.entity.BitStorageBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;

/**
 * A StorageView over a set of bit_storage blocks. Presents the union of all live member storages;
 * insert + extract fan across members in the order the supplier returns them.
 */
public class NetworkStorageView implements StorageView {

    /**
     * Re-queried on every call, so membership changes show up immediately and no member list is
     * cached between calls.
     */
    private final Supplier<List<BitStorageBlockEntity>> storages;

    public NetworkStorageView(Supplier<List<BitStorageBlockEntity>> storages) {
        this.storages = storages;
    }

    /**
     * Members whose block entity has been removed are dropped on every call. The flat indices
     * therefore shift when a member goes away.
     */
    private List<BitStorageBlockEntity> live() {
        List<BitStorageBlockEntity> live = new ArrayList<>();
        for (BitStorageBlockEntity s : storages.get()) if (!s.isRemoved()) live.add(s);
        return live;
    }

    private record Located(BitStorageBlockEntity storage, int index) {}

    /** Maps a flat network index to the owning storage + its local index, walking members in order. */
    private Located locate(int index) {
        // Negative or past-the-end indices yield null. The accessors turn that into EMPTY or 0
        // instead of throwing.
        if (index < 0) return null;
        for (BitStorageBlockEntity s : live()) {
            // Example: members holding 3 and 5 types, index 4 skips the first (4 - 3 = 1) and
            // lands on local index 1 of the second.
            if (index < s.getTypeCount()) return new Located(s, index);
            index -= s.getTypeCount();
        }
        return null;
    }

    @Override public int getTypeCount() {
        int n = 0; for (BitStorageBlockEntity s : live()) n += s.getTypeCount(); return n;
    }
    @Override public int getMaxTypes() {
        int n = 0; for (BitStorageBlockEntity s : live()) n += s.getMaxTypes(); return n;
    }
    @Override public long getTotalCount() {
        long n = 0; for (BitStorageBlockEntity s : live()) n += s.getTotalCount(); return n;
    }
    @Override public long getCapacity() {
        long n = 0; for (BitStorageBlockEntity s : live()) n += s.getCapacity(); return n;
    }

    @Override public ItemStack getEntryTemplate(int index) {
        Located l = locate(index);
        return l == null ? ItemStack.EMPTY : l.storage().getEntryTemplate(l.index());
    }
    @Override public long getEntryCount(int index) {
        Located l = locate(index);
        return l == null ? 0 : l.storage().getEntryCount(l.index());
    }

    @Override public ItemStack extractEntry(int index, int amount) {
        Located l = locate(index);
        return l == null ? ItemStack.EMPTY : l.storage().extractEntry(l.index(), amount);
    }

    // Insert across the member storages in order, passing each one's remainder on to the next.
    @Override public ItemStack insert(ItemStack stack, boolean simulate) {
        ItemStack remaining = stack;
        for (BitStorageBlockEntity s : live()) {
            // Stops before calling later members once everything is placed.
            if (remaining.isEmpty()) break;
            remaining = s.insert(remaining, simulate);
        }
        return remaining;
    }
}
