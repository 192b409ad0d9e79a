package com.ixvovel.block.entity;

import com.ixvovel.block.BitIoBlock;
import com.ixvovel.block.FactoryMainframeCoreBlock;
import com.ixvovel.machine.Tier;
import com.ixvovel.network.INetworkBlock;
import com.ixvovel.network.INetworkNode;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.capabilities.BlockCapabilityCache;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.fluids.FluidUtil;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * Shared behaviour of the bit input / output hatches: a small
 * pipeline bit that moves items or fluids between a facing neighbour
 * inventory and the mainframe network. The tick cycle, energy cost
 * and the 9-slot filter live here; subclasses decide the direction
 * of transfer and whether a filter is required.
 *
 * <p>
 * Throughput scales with the hatch tier (see {@link #getInterval()},
 * {@link #getItemsPerOperation()} and {@link #getFluidPerOperation()}),
 * while each successful operation draws a fixed amount of energy.
 * Idle checks back off up to {@value #MAX_IDLE_FACTOR}x and snap back
 * to full speed the moment work flows again.
 */
public abstract class BitIoBlockEntity extends BlockEntity implements INetworkNode {

    /** FE drawn from the mainframe bank per successful operation. */
    public static final int ENERGY_PER_OPERATION = 20;

    /** Ticks between operations for tier 1 hatches. */
    private static final int BASE_INTERVAL = 20;

    /**
     * These values form the suffix of the message.ixvovel.io_status translation key used in
     * describe(), so renumbering them changes which message is shown.
     */
    public static final int STATUS_UNLINKED = 0;
    public static final int STATUS_OFFLINE = 1;
    public static final int STATUS_NO_TARGET = 2;
    public static final int STATUS_IDLE = 3;
    public static final int STATUS_NO_POWER = 4;
    public static final int STATUS_WORKING = 5;
    public static final int STATUS_NO_FILTER = 6;

    public static final int FILTER_SLOTS = 9;

    /** The idle back-off ceiling (4 = the check slows to once per 4 cycles). */
    private static final int MAX_IDLE_FACTOR = 4;

    @Nullable
    private BlockPos owner;
    private int cooldown;
    /**
     * Neither status nor cooldown is saved, so after a load the hatch reports unlinked until its
     * first cycle.
     */
    private int status = STATUS_UNLINKED;

    /** Nine single-stack filter slots, one per item. */
    private final ItemStackHandler filter = new ItemStackHandler(FILTER_SLOTS) {
        @Override
        public int getSlotLimit(final int slot) {
            // One item per slot. setFilter also copies with a count of 1.
            return 1;
        }

        @Override
        protected void onContentsChanged(final int slot) {
            // Keeps the item and fluid index in step with the slots on every edit.
            rebuildFilterIndex();
            setChanged();
        }

        @Override
        protected void onLoad() {
            // Loading from NBT does not report per-slot changes, so the index is rebuilt here
            // instead.
            rebuildFilterIndex();
        }
    };

    /** Live index built from the filter slots so matching is O(1). */
    private final Set<Item> filterItems = new LinkedHashSet<>();
    private final Set<Fluid> filterFluids = new LinkedHashSet<>();

    /**
     * Multiplier on the interval, doubled after every cycle that did
     * no work (up to {@value #MAX_IDLE_FACTOR}) and reset to 1 once
     * work is done, so an idle hatch checks less often.
     */
    private int idleFactor = 1;

    /** Facing and the capability caches hung off it; rebuilt on facing change. */
    @Nullable
    private Direction cachedFacing;
    @Nullable
    private BlockCapabilityCache<IItemHandler, Direction> itemCache;
    @Nullable
    private BlockCapabilityCache<IFluidHandler, Direction> fluidCache;

    protected BitIoBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state);
    }

    /** Ticks between operations for this hatch's tier. */
    public int getInterval() {
        // Halves per tier: tier 1 waits 20 ticks, tier 2 waits 10 and tier 3 waits 5.
        return BASE_INTERVAL >> (Tier.of(getBlockState()) - 1);
    }

    /** Items moved per operation, per tier. */
    public int getItemsPerOperation() {
        return switch (Tier.of(getBlockState())) {
            case 2 -> 32;
            case 3 -> 64;
            default -> 8;
        };
    }

    /** Millibuckets moved per operation, per tier (1 / 4 / 16 buckets). */
    public int getFluidPerOperation() {
        // Each tier multiplies the volume by four: 1000, 4000 or 16000 mB for tiers 1 to 3.
        return FluidType.BUCKET_VOLUME << (2 * (Tier.of(getBlockState()) - 1));
    }

    public int getStatus() {
        return status;
    }

    public ItemStack getFilter(final int slot) {
        return filter.getStackInSlot(slot);
    }

    public void setFilter(final int slot, final ItemStack stack) {
        filter.setStackInSlot(slot, stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1));
    }

    /**
     * Adds an entry to the first free filter slot, unless it is
     * already present. Returns whether anything was added.
     */
    public boolean addFilter(final ItemStack stack) {
        // Duplicates are judged by item alone, so two stacks that differ only in components count
        // as the same entry.
        if (stack.isEmpty() || filterItems.contains(stack.getItem())) {
            return false;
        }
        for (int slot = 0; slot < FILTER_SLOTS; slot++) {
            if (filter.getStackInSlot(slot).isEmpty()) {
                setFilter(slot, stack);
                return true;
            }
        }
        // Nothing is added when all nine slots are taken.
        return false;
    }

    private void rebuildFilterIndex() {
        filterItems.clear();
        filterFluids.clear();
        for (int slot = 0; slot < FILTER_SLOTS; slot++) {
            final var stack = filter.getStackInSlot(slot);
            if (stack.isEmpty()) {
                continue;
            }
            filterItems.add(stack.getItem());
            // A fluid container entry also indexes the fluid it holds, so one filter slot can
            // match both the item and its fluid.
            FluidUtil.getFluidContained(stack).ifPresent(fluid -> filterFluids.add(fluid.getFluid()));
        }
        // A filter change may unblock an idle hatch; check at full speed
        // again and run the next cycle right away.
        this.idleFactor = 1;
        // With the factor reset to 1, the next tick's increment already reaches the interval, so
        // the next cycle runs at once.
        this.cooldown = getInterval();
    }

    public boolean isFilterEmpty() {
        return filterItems.isEmpty();
    }

    protected Set<Item> filterItems() {
        return filterItems;
    }

    protected Set<Fluid> filterFluids() {
        return filterFluids;
    }

    public Direction getFacing() {
        return getBlockState().getValue(BitIoBlock.FACING);
    }

    /** The position this hatch acts upon, one block out of its face. */
    public BlockPos getTargetPos() {
        return worldPosition.relative(getFacing());
    }

    private void refreshCaches(final ServerLevel level) {
        final var facing = getFacing();
        // Rebuilds the caches only when the facing changed. They query the target from the side
        // facing back at this hatch.
        if (facing == cachedFacing && itemCache != null && fluidCache != null) {
            return;
        }
        cachedFacing = facing;
        itemCache = BlockCapabilityCache.create(Capabilities.ItemHandler.BLOCK, level, getTargetPos(),
                facing.getOpposite());
        fluidCache = BlockCapabilityCache.create(Capabilities.FluidHandler.BLOCK, level, getTargetPos(),
                facing.getOpposite());
    }

    public static void serverTick(final Level level, final BlockPos pos, final BlockState state,
            final BitIoBlockEntity io) {
        // The wait is the interval times the idle factor, so an idle tier 1 hatch runs at most
        // once every 80 ticks.
        if (++io.cooldown < io.getInterval() * io.idleFactor || !(level instanceof ServerLevel serverLevel)) {
            return;
        }
        io.cooldown = 0;

        io.status = io.operate(serverLevel);
        // Any result other than working, including unlinked or offline, doubles the factor 1, 2, 4
        // and then stays at 4.
        io.idleFactor = io.status == STATUS_WORKING ? 1 : Math.min(MAX_IDLE_FACTOR, io.idleFactor * 2);
    }

    private int operate(final ServerLevel level) {
        // isLoaded is checked first so a mainframe in an unloaded chunk reads as unlinked.
        if (owner == null || !level.isLoaded(owner)
                || !(level.getBlockEntity(owner) instanceof FactoryMainframeCoreBlockEntity mainframe)) {
            return STATUS_UNLINKED;
        }
        if (!mainframe.getBlockState().getValue(FactoryMainframeCoreBlock.ONLINE)) {
            return STATUS_OFFLINE;
        }
        // A hatch facing another network block has no valid target.
        if (level.getBlockState(getTargetPos()).getBlock() instanceof INetworkBlock) {
            return STATUS_NO_TARGET;
        }
        // Hatches that need a filter report an empty one instead of working.
        if (requiresFilter() && isFilterEmpty()) {
            return STATUS_NO_FILTER;
        }

        // Runs after the cheaper checks. Once it returns, both caches are non-null.
        refreshCaches(level);
        final var items = itemCache.getCapability();
        final var fluids = fluidCache.getCapability();
        if (items == null && fluids == null) {
            return STATUS_NO_TARGET;
        }
        // Energy is only checked here. It is drawn after something has moved, so an idle cycle
        // costs nothing.
        if (mainframe.getEnergyStorage().getEnergyStored() < ENERGY_PER_OPERATION) {
            return STATUS_NO_POWER;
        }

        boolean moved = false;
        if (items != null) {
            // Uses |= rather than || so fluids are still moved after items moved.
            moved |= moveItems(mainframe, items);
        }
        if (fluids != null) {
            moved |= moveFluids(mainframe, fluids);
        }
        if (!moved) {
            return STATUS_IDLE;
        }
        // Energy is drawn once per cycle, even when both items and fluids moved.
        mainframe.drawResources(ENERGY_PER_OPERATION, 0);
        return STATUS_WORKING;
    }

    /** Whether an empty filter should stall this hatch. */
    protected abstract boolean requiresFilter();

    /**
     * Moves a bounded batch of matching items in the hatch's
     * direction. Returns whether anything moved.
     */
    protected abstract boolean moveItems(FactoryMainframeCoreBlockEntity mainframe, IItemHandler items);

    /** As {@link #moveItems}, for fluids. */
    protected abstract boolean moveFluids(FactoryMainframeCoreBlockEntity mainframe, IFluidHandler fluids);

    @Override
    public void setNetworkOwner(@Nullable final BlockPos mainframePos) {
        this.owner = mainframePos;
    }

    @Override
    @Nullable
    public BlockPos getNetworkOwner() {
        return owner;
    }

    public Component describe() {
        return Component.translatable("message.ixvovel.io_status." + status, getBlockState().getBlock().getName(),
                Tier.of(getBlockState()));
    }

    @Override
    protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (owner != null) {
            tag.put("Owner", NbtUtils.writeBlockPos(owner));
        }
        tag.put("Filter", filter.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing Owner tag reads back as null, which is the unlinked state.
        this.owner = NbtUtils.readBlockPos(tag, "Owner").orElse(null);
        // This triggers the handler's onLoad, which rebuilds the filter index.
        filter.deserializeNBT(registries, tag.getCompound("Filter"));
    }
}
