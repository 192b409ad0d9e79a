/*
 * Stores items as counted kinds, one entry per item and component set with a long count, so a
 * single kind can hold far more than a stack. The total count and number of kinds are capped by
 * getCapacity and getMaxTypes, which both scale with the tier read from the block state. The
 * network reaches the contents through the StorageView methods. Pipes use StorageItemHandler,
 * which shows one slot per entry plus a trailing empty slot for insertion. All paths end in insert
 * or extractAt on the same entry list, whose order is insertion order. Entries and the network
 * owner are saved to NBT.
 */
package com.ixvovel.block.entity;

import com.ixvovel.machine.Tier;
import com.ixvovel.network.INetworkNode;
import com.ixvovel.network.StorageView;
import com.ixvovel.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

/**
 * 比特存储:
 * <ul>
 *   <li>按物品种类记数 (long 计数), 单种无堆叠上限;</li>
 *   <li>总量上限 {@value #CAPACITY} × 4^(N-1) 个,
 *       种类上限 ({@value #MAX_TYPES} + 1) × 2^(N-1) - 1 种。</li>
 * </ul>
 * 作为比特网络节点, 接受网络的存取。
 */
public class BitStorageBlockEntity extends BlockEntity implements INetworkNode, StorageView {

    /** 基档 (+) 可存物品总数; 每升一档 ×4. */
    public static final int CAPACITY = 65536;
    /** 基档物品种类上限. */
    public static final int MAX_TYPES = 63;
    /** IItemHandler 槽位上限须在 int 范围内. */
    private static final int SLOT_LIMIT = Integer.MAX_VALUE;

    /** 一种物品 + 已存数量. 模板的 count 恒为 1. */
    private static final class Entry {
        /**
         * A count-1 copy used both to match incoming stacks and to build stacks handed out on
         * extraction.
         */
        final ItemStack template;
        long count;

        Entry(ItemStack template, long count) {
            this.template = template;
            this.count = count;
        }
    }

    /**
     * Index positions here are the entry indexes and handler slot numbers; removing an entry
     * shifts every later one down by one.
     */
    private final List<Entry> entries = new ArrayList<>();
    private final IItemHandler itemHandler = new StorageItemHandler();

    @Nullable
    private BlockPos owner;

    public BitStorageBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BIT_STORAGE.get(), pos, state);
    }

    @Override
    public void setNetworkOwner(@Nullable BlockPos mainframePos) {
        this.owner = mainframePos;
    }

    @Override
    @Nullable
    public BlockPos getNetworkOwner() {
        return owner;
    }

    /** 本档可存物品总数: {@value #CAPACITY} × 4^(N-1). */
    @Override
    public long getCapacity() {
        // Cast to long before shifting: tier 1 gives 65536, tier 2 gives 262144, tier 3 gives
        // 1048576.
        return (long) CAPACITY << (2 * (Tier.of(getBlockState()) - 1));
    }

    /** 本档种类上限: ({@value #MAX_TYPES} + 1) × 2^(N-1) - 1. */
    @Override
    public int getMaxTypes() {
        // Tier 1 gives 64 - 1 = 63 kinds, tier 2 gives 128 - 1 = 127.
        return ((MAX_TYPES + 1) << (Tier.of(getBlockState()) - 1)) - 1;
    }

    public IItemHandler getItemHandler() {
        return itemHandler;
    }

    @Override
    public long getTotalCount() {
        // Recomputed on every call by walking all entries; insert calls it each time.
        long total = 0;
        for (Entry e : entries) {
            total += e.count;
        }
        return total;
    }

    @Override
    public int getTypeCount() {
        return entries.size();
    }

    /** 查询某物品的库存量. */
    public long count(Item item) {
        long total = 0;
        for (Entry e : entries) {
            // Matches by item only, so variants with different components are summed together.
            if (e.template.is(item)) {
                total += e.count;
            }
        }
        return total;
    }

    /** 遍历全部 (模板, 计数), 不复制整个存档。 */
    public void forEachEntry(BiConsumer<ItemStack, Long> consumer) {
        for (Entry e : entries) {
            // Hands the stored template object itself, not a copy.
            consumer.accept(e.template, e.count);
        }
    }

    @Override
    public ItemStack getEntryTemplate(int index) {
        // A copy, so callers cannot change the stored template; out-of-range indexes give an empty
        // stack.
        return index >= 0 && index < entries.size() ? entries.get(index).template.copy() : ItemStack.EMPTY;
    }

    @Override
    public long getEntryCount(int index) {
        return index >= 0 && index < entries.size() ? entries.get(index).count : 0;
    }

    @Override
    public ItemStack extractEntry(int index, int amount) {
        // Always a real extraction, never a simulation.
        return index >= 0 && index < entries.size() ? extractAt(index, amount, false) : ItemStack.EMPTY;
    }

    /** 存入, 返回未能存入的余量 (空 = 全部收下). */
    @Override
    public ItemStack insert(ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        // Room is counted across all kinds; e.g. 65500 of 65536 used leaves 36, so inserting 64
        // accepts 36 and returns 28.
        long room = getCapacity() - getTotalCount();
        if (room <= 0) {
            return stack;
        }
        Entry entry = find(stack);
        // An existing kind is still accepted when the type limit is reached; only a new kind is
        // refused.
        if (entry == null && entries.size() >= getMaxTypes()) {
            return stack; // 种类已满: 新物品整堆拒收
        }
        // Bounded by the stack's int count, so the narrowing cast cannot overflow.
        int accepted = (int) Math.min(room, stack.getCount());
        if (!simulate) {
            if (entry == null) {
                // New kinds are created only on a real insert, so a simulated call never adds an
                // empty entry.
                entry = new Entry(stack.copyWithCount(1), 0);
                entries.add(entry);
            }
            entry.count += accepted;
            setChanged();
        }
        // If everything was accepted the remainder has count 0, which is the empty stack.
        return stack.copyWithCount(stack.getCount() - accepted);
    }

    /** 按物品类型提取. */
    public ItemStack extract(Item item, int amount, boolean simulate) {
        for (int i = 0; i < entries.size(); i++) {
            // Takes the first entry with that item, whatever its components.
            if (entries.get(i).template.is(item)) {
                return extractAt(i, amount, simulate);
            }
        }
        return ItemStack.EMPTY;
    }

    /** 无条件提取存档内第一种物品的一组. */
    public ItemStack extractFirst(int maxAmount) {
        if (entries.isEmpty()) {
            return ItemStack.EMPTY;
        }
        // Capped at one stack of the item; e.g. maxAmount 100 for an item that stacks to 16 gives
        // 16.
        return extractAt(0, Math.min(maxAmount, entries.get(0).template.getMaxStackSize()), false);
    }

    private ItemStack extractAt(int index, int amount, boolean simulate) {
        Entry entry = entries.get(index);
        // A zero or negative amount gives taken <= 0 and an empty result without touching the
        // entry.
        int taken = (int) Math.min(amount, entry.count);
        if (taken <= 0) {
            return ItemStack.EMPTY;
        }
        ItemStack result = entry.template.copyWithCount(taken);
        if (!simulate) {
            entry.count -= taken;
            if (entry.count <= 0) {
                // Emptied kinds are removed so the type count frees up for new items.
                entries.remove(index);
            }
            setChanged();
        }
        return result;
    }

    private Entry find(ItemStack stack) {
        for (Entry e : entries) {
            if (ItemStack.isSameItemSameComponents(e.template, stack)) {
                return e;
            }
        }
        return null;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ListTag list = new ListTag();
        for (Entry e : entries) {
            CompoundTag entry = new CompoundTag();
            entry.put("Item", e.template.save(registries));
            entry.putLong("Count", e.count);
            list.add(entry);
        }
        tag.put("Entries", list);
        if (owner != null) {
            tag.put("Owner", NbtUtils.writeBlockPos(owner));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.owner = NbtUtils.readBlockPos(tag, "Owner").orElse(null);
        entries.clear();
        for (Tag raw : tag.getList("Entries", Tag.TAG_COMPOUND)) {
            CompoundTag entry = (CompoundTag) raw;
            // Entries whose item cannot be parsed or whose count is not positive are skipped on
            // load.
            ItemStack stack = ItemStack.parseOptional(registries, entry.getCompound("Item"));
            long count = entry.getLong("Count");
            if (!stack.isEmpty() && count > 0) {
                entries.add(new Entry(stack.copyWithCount(1), count));
            }
        }
    }

    /** 管道视图: 每种物品一槽, 最后多一个空槽用于存入. */
    private class StorageItemHandler implements IItemHandler {

        @Override
        public int getSlots() {
            // The extra slot at the end is always empty, so pipes always see somewhere to insert.
            return entries.size() + 1;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            if (slot >= entries.size()) {
                return ItemStack.EMPTY;
            }
            Entry e = entries.get(slot);
            // Counts above the int range are shown as Integer.MAX_VALUE.
            return e.template.copyWithCount((int) Math.min(e.count, Integer.MAX_VALUE));
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            // The slot number is ignored; every slot inserts into the same pool under the same
            // limits.
            return insert(stack, simulate);
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            if (slot >= entries.size()) {
                return ItemStack.EMPTY;
            }
            // Each pipe pull is limited to one stack of the item, even if far more is stored.
            return extractAt(slot, Math.min(amount, entries.get(slot).template.getMaxStackSize()), simulate);
        }

        @Override
        public int getSlotLimit(int slot) {
            // The long capacity is clamped to fit the int slot limit.
            return (int) Math.min(getCapacity(), SLOT_LIMIT);
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Every stack is reported valid; the real capacity and type checks happen in insert.
            return true;
        }
    }
}
