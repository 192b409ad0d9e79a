package com.ixvovel.block.entity;

import com.ixvovel.machine.Tier;
import com.ixvovel.network.INetworkNode;
import com.ixvovel.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

import org.jetbrains.annotations.Nullable;

/**
 * A single-fluid tank that belongs to a network, with a capacity set by its tier.
 */
public class BitFluidStorageBlockEntity extends BlockEntity implements INetworkNode {
    /**
     * In mB: 64 buckets.
     */
    public static final int BASE_CAPACITY = 64_000;

    private static final String TAG_TANK = "Tank";
    private static final String TAG_OWNER = "Owner";

    /**
     * Created at base capacity. getTank() resizes it to the tier, so callers should go through
     * getTank() rather than this field.
     */
    private final FluidTank tank = new FluidTank(BASE_CAPACITY) {
        @Override
        protected void onContentsChanged() {
            setChanged();
        }
    };
    @Nullable
    private BlockPos owner;

    public BitFluidStorageBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BIT_FLUID_STORAGE.get(), pos, state);
    }

    /** Capacity by tier: 64 buckets base, quadrupling per tier. */
    public int getCapacity() {
        // Tier 1 gives 64_000, tier 2 gives 256_000 and tier 3 gives 1_024_000, since each tier
        // shifts left by 2 more bits.
        return BASE_CAPACITY << (2 * (Tier.of(getBlockState()) - 1));
    }

    /** Automation-exposed tank, sized for the current tier. */
    public FluidTank getTank() {
        int capacity = getCapacity();
        // The capacity is resized on access rather than on a block-state change, so a tier swap
        // takes effect on the next getTank() call.
        if (tank.getCapacity() != capacity) {
            // Capacity follows the block's current tier.
            tank.setCapacity(capacity);
        }
        return tank;
    }

    @Override
    public void setNetworkOwner(@Nullable BlockPos mainframePos) {
        this.owner = mainframePos;
    }

    @Nullable
    @Override
    public BlockPos getNetworkOwner() {
        return owner;
    }

    /** What a tooltip shows: tier, stored amount, capacity, fluid. */
    public Component describe() {
        // getTank() is used rather than the field so the status shows the tier's capacity.
        FluidStack stored = getTank().getFluid();
        int tier = Tier.of(getBlockState());
        return stored.isEmpty()
                ? Component.translatable("message.ixvovel.fluid_storage_empty", tier, getCapacity())
                : Component.translatable("message.ixvovel.fluid_storage_status",
                        tier, stored.getAmount(), getCapacity(), stored.getHoverName());
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The field is written as it is; only the fluid contents are stored, not the capacity.
        tag.put(TAG_TANK, tank.writeToNBT(registries, new CompoundTag()));
        if (owner != null) {
            tag.put(TAG_OWNER, NbtUtils.writeBlockPos(owner));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Read with the highest tier's capacity so the save is never clamped…
        tank.setCapacity(BASE_CAPACITY << (2 * (Tier.MAX - 1)));
        tank.readFromNBT(registries, tag.getCompound(TAG_TANK));
        // …and getTank() trims back down to the tier's real capacity lazily.
        this.owner = NbtUtils.readBlockPos(tag, TAG_OWNER).orElse(null);
    }
}
