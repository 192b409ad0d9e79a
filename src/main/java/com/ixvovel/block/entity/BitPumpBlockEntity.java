package com.ixvovel.block.entity;

import com.ixvovel.block.FactoryMainframeCoreBlock;
import com.ixvovel.machine.Tier;
import com.ixvovel.network.INetworkNode;
import com.ixvovel.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.Nullable;

/**
 * A pump bit: drains a fluid source directly below into the
 * mainframe's tank, one bucket every couple of seconds at the base
 * tier.
 *
 * <p>
 * Water sources are treated as endless and left in place; any other
 * source must be a liquid block and is removed when pumped.
 *
 * <p>
 * Throughput scales with tier (see {@link #getInterval()}); energy
 * draw stays per bucket, so a faster pump costs more per minute but
 * the same per bucket.
 */
public class BitPumpBlockEntity extends BlockEntity implements INetworkNode {

    /** FE drawn from the mainframe bank per bucket. */
    public static final int ENERGY_PER_BUCKET = 200;

    /** Ticks per bucket for tier 1 pumps. */
    private static final int BASE_INTERVAL = 40;

    public static final int STATUS_UNLINKED = 0;
    public static final int STATUS_OFFLINE = 1;
    public static final int STATUS_NO_SOURCE = 2;
    public static final int STATUS_NO_ROOM = 3;
    public static final int STATUS_NO_POWER = 4;
    public static final int STATUS_PUMPING = 5;

    @Nullable
    private BlockPos owner;
    private int cooldown;
    private int status = STATUS_UNLINKED;

    public BitPumpBlockEntity(final BlockPos pos, final BlockState state) {
        super(ModBlockEntities.BIT_PUMP.get(), pos, state);
    }

    /** Ticks between buckets for this tier. */
    public int getInterval() {
        // 40 ticks per bucket at tier 1, 20 at tier 2 and 10 at tier 3.
        return BASE_INTERVAL >> (Tier.of(getBlockState()) - 1);
    }

    public int getStatus() {
        return status;
    }

    public static void serverTick(final Level level, final BlockPos pos, final BlockState state, final BitPumpBlockEntity pump) {
        // Unlike the hatches, the pump has no idle back-off; it checks every interval.
        if (++pump.cooldown < pump.getInterval()) {
            return;
        }
        pump.cooldown = 0;
        pump.status = pump.pump(level, pos);
    }

    private int pump(final Level level, final BlockPos pos) {
        if (owner == null || !level.isLoaded(owner)
                || !(level.getBlockEntity(owner) instanceof FactoryMainframeCoreBlockEntity mainframe)) {
            return STATUS_UNLINKED;
        }
        if (!mainframe.getBlockState().getValue(FactoryMainframeCoreBlock.ONLINE)) {
            return STATUS_OFFLINE;
        }

        final var below = pos.below();
        final var fluid = level.getFluidState(below);
        // Flowing fluid is rejected; only source blocks count.
        if (fluid.isEmpty() || !fluid.isSource()) {
            return STATUS_NO_SOURCE;
        }
        final var bucket = new FluidStack(fluid.getType(), FluidType.BUCKET_VOLUME);
        // Needs room for a whole bucket, so partial room reports no room and nothing is pumped.
        if (mainframe.getFluidHandler().fill(bucket, IFluidHandler.FluidAction.SIMULATE) < FluidType.BUCKET_VOLUME) {
            return STATUS_NO_ROOM;
        }
        // Water is treated as endless and left in place; any other
        // source has to be a liquid block, which is then removed.
        final boolean consume = !fluid.getType().isSame(Fluids.WATER);
        // A non-water source that is not a liquid block cannot be removed by replacing it with
        // air, so it is refused.
        if (consume && !(level.getBlockState(below).getBlock() instanceof LiquidBlock)) {
            return STATUS_NO_SOURCE;
        }
        // Power is drawn before the block is removed, so a failed draw leaves the source in place.
        if (!mainframe.drawResources(ENERGY_PER_BUCKET, 0)) {
            return STATUS_NO_POWER;
        }
        if (consume) {
            level.setBlockAndUpdate(below, Blocks.AIR.defaultBlockState());
        }
        // The earlier simulate already confirmed room for the full bucket.
        mainframe.getFluidHandler().fill(bucket, IFluidHandler.FluidAction.EXECUTE);
        return STATUS_PUMPING;
    }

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
        return Component.translatable("message.ixvovel.pump_status." + status, Tier.of(getBlockState()));
    }

    @Override
    protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (owner != null) {
            tag.put("Owner", NbtUtils.writeBlockPos(owner));
        }
    }

    @Override
    protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.owner = NbtUtils.readBlockPos(tag, "Owner").orElse(null);
    }
}
