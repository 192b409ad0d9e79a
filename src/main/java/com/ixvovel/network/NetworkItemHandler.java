/*
 * Exposes all live storages of a network as one flat item handler, whose slots are the storages'
 * entries laid end to end in supplier order. Slot lookups and the slot count re-read the storage
 * list on every call. Inserts ignore the slot and fill the storages in order. Extraction and slot
 * limits go through locate to reach the owning storage's handler.
 */
package com.ixvovel.network;

import com.ixvovel.block.entity.BitStorageBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * 有线网络上的复合物品接口：把全部存储的条目汇成一个虚拟槽列表。
 */
public class NetworkItemHandler implements IItemHandler {
    private final Supplier<List<BitStorageBlockEntity>> storages;

    public NetworkItemHandler(Supplier<List<BitStorageBlockEntity>> storages) {
        this.storages = storages;
    }

    /** 每次现取，跳过已移除的存储。 */
    private List<BitStorageBlockEntity> live() {
        List<BitStorageBlockEntity> live = new ArrayList<>();
        for (BitStorageBlockEntity storage : storages.get()) {
            if (!storage.isRemoved()) live.add(storage);
        }
        return live;
    }

    /** 虚拟槽 → (存储 handler, 存储内槽位索引)。 */
    private record Located(IItemHandler handler, int slot) {}

    /**
     * Walks the storages, subtracting each type count: with 3 and 5 types, slot 4 maps to slot 1
     * of the second storage. Negative or past-the-end slots give null.
     */
    private Located locate(int slot) {
        if (slot < 0) return null;
        for (BitStorageBlockEntity storage : live()) {
            int types = storage.getTypeCount();
            if (slot < types) return new Located(storage.getItemHandler(), slot);
            slot -= types;
        }
        return null;
    }

    @Override
    public int getSlots() {
        int slots = 1; // 至少一格，即使现在还存不进去
        // The extra slot past all entries maps to nothing in locate, so it reads as empty with an
        // unlimited limit.
        for (BitStorageBlockEntity storage : live()) slots += storage.getTypeCount();
        return slots;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        Located located = locate(slot);
        return located == null ? ItemStack.EMPTY : located.handler().getStackInSlot(located.slot());
    }

    /** 插入：忽略槽位，依次塞进各存储，返回剩余。 */
    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack remainder = stack;
        for (BitStorageBlockEntity storage : live()) {
            if (remainder.isEmpty()) break;
            // Each storage receives whatever the previous one returned, and the loop stops once
            // nothing is left.
            remainder = storage.insert(remainder, simulate);
        }
        return remainder;
    }

    /** 抽取：按虚拟槽定位到对应存储。 */
    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        Located located = locate(slot);
        return located == null ? ItemStack.EMPTY : located.handler().extractItem(located.slot(), amount, simulate);
    }

    @Override
    public int getSlotLimit(int slot) {
        Located located = locate(slot);
        return located == null ? Integer.MAX_VALUE : located.handler().getSlotLimit(located.slot());
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        // Accepts any item here; whether it actually fits is decided by insert.
        return true;
    }
}
