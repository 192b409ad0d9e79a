/*
 * A pipe block whose state holds a PipeConnection for each direction plus a tier, and whose
 * PipeType decides which resource it moves. Connections are recomputed on placement and on each
 * neighbour shape update. An adjacent block that is this same pipe block becomes PIPE. A neighbour
 * the type can connect to becomes BLOCK, unless that side was already EXTRACT. Anything else
 * becomes NONE. After placement a scheduled tick reschedules itself every type interval, and each
 * tick pulls up to the tier's rate from each EXTRACT side into PipeNetwork, excluding the source
 * position.
 */
package com.ixvovel.pipe;

import com.ixvovel.machine.Tier;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

/**
 * A single-block transport pipe for one {@link PipeType}. Each side holds a {@link PipeConnection};
 * every {@link PipeType#interval()} ticks the pipe pulls from its EXTRACT sides and delivers through
 * {@link PipeNetwork} to the block sides of its connected pipes.
 */
public class TransportPipeBlock extends Block {
    /**
     * One property per Direction, built in Direction.values() order and named after the side, so
     * property(side) can index by ordinal.
     */
    private static final List<EnumProperty<PipeConnection>> SIDES = Arrays.stream(Direction.values())
            .map(side -> EnumProperty.create(side.getSerializedName(), PipeConnection.class))
            .toList();

    private final PipeType type;

    public TransportPipeBlock(PipeType type, BlockBehaviour.Properties properties) {
        super(properties);
        this.type = type;
        // Tier 1 with every side NONE. The properties already exist here because Block's
        // constructor builds the state definition.
        BlockState state = stateDefinition.any().setValue(Tier.TIER, 1);
        for (Direction side : Direction.values()) {
            state = state.setValue(property(side), PipeConnection.NONE);
        }
        registerDefaultState(state);
    }

    public static EnumProperty<PipeConnection> property(Direction side) {
        // Works only because SIDES keeps Direction.values() order.
        return SIDES.get(side.ordinal());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        SIDES.forEach(builder::add);
        builder.add(Tier.TIER);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = defaultBlockState();
        for (Direction side : Direction.values()) {
            // connection() reads the side's current value, which is NONE in the default state. A
            // freshly placed pipe therefore never starts with an EXTRACT side.
            state = state.setValue(property(side), connection(state, context.getLevel(), context.getClickedPos(), side));
        }
        return state;
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only the side facing the changed neighbour is recomputed. If that neighbour stops
        // connecting, EXTRACT drops to NONE and comes back as BLOCK, not EXTRACT.
        return state.setValue(property(direction), connection(state, level, pos, direction));
    }

    /** PIPE to the same pipe block, BLOCK (or a kept EXTRACT) to a block exposing the resource, else NONE. */
    private PipeConnection connection(BlockState state, LevelAccessor level, BlockPos pos, Direction side) {
        BlockPos neighbor = pos.relative(side);
        // is(this) compares block instances, so a pipe block of another type does not count as
        // PIPE.
        if (level.getBlockState(neighbor).is(this)) return PipeConnection.PIPE;
        // Shape updates can come through a LevelAccessor that is not a Level. The capability check
        // needs a Level, so such sides become NONE.
        if (!(level instanceof Level world) || !type.canConnect(world, neighbor, side.getOpposite())) {
            return PipeConnection.NONE;
        }
        return state.getValue(property(side)) == PipeConnection.EXTRACT ? PipeConnection.EXTRACT : PipeConnection.BLOCK;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Tier.tryUpgrade returns null when the held stack is no upgrade, and the block's default
        // interaction then runs.
        ItemInteractionResult upgraded = Tier.tryUpgrade(stack, state, level, pos, player);
        return upgraded != null ? upgraded : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // One self-rescheduling tick per pipe; state changes keep the pending one.
        if (!oldState.is(this)) {
            level.scheduleTick(pos, this, type.interval());
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Each EXTRACT side gets the full rate. pull() only counts down its own local copy.
        int rate = type.rate(Tier.of(state));
        for (Direction side : Direction.values()) {
            if (state.getValue(property(side)) == PipeConnection.EXTRACT) {
                pull(level, pos, side, rate);
            }
        }
        // Rescheduled on every tick, even with no EXTRACT sides, so the chain started in onPlace
        // keeps running.
        level.scheduleTick(pos, this, type.interval());
    }

    /**
     * Moves up to {@code rate} from the neighbour on {@code side} into the network, never back to that
     * neighbour. Simulates first; whatever the network still refuses goes back to the neighbour.
     */
    private void pull(Level level, BlockPos pos, Direction side, int rate) {
        BlockPos from = pos.relative(side);
        // The neighbour's own face that touches this pipe, used for its capability lookup.
        Direction face = side.getOpposite();
        switch (type) {
            case ITEM -> {
                IItemHandler source = level.getCapability(Capabilities.ItemHandler.BLOCK, from, face);
                // Walks the slots until the budget is used up. A missing handler skips the loop.
                for (int slot = 0; source != null && slot < source.getSlots() && rate > 0; slot++) {
                    ItemStack offered = source.extractItem(slot, rate, true);
                    // A simulated insert gives the amount the network would take. For example, 16
                    // offered with 10 left over means 6 accepted.
                    int accepted = offered.getCount() - PipeNetwork.insertItems(level, pos, offered, true, from).getCount();
                    if (accepted <= 0) continue;
                    ItemStack moved = source.extractItem(slot, accepted, false);
                    ItemStack left = PipeNetwork.insertItems(level, pos, moved, false, from);
                    // Whatever the network refused after the real extraction is stacked back into
                    // the source.
                    ItemHandlerHelper.insertItemStacked(source, left, false);
                    // Only items that actually reached the network count against the budget. With
                    // 6 moved and 0 left, the rate drops by 6.
                    rate -= moved.getCount() - left.getCount();
                    // A bit storage moves its next entry into a slot it empties: take from this slot again.
                    if (moved.getCount() > left.getCount() && !source.getStackInSlot(slot).isEmpty()) slot--;
                }
            }
            case FLUID -> {
                IFluidHandler source = level.getCapability(Capabilities.FluidHandler.BLOCK, from, face);
                if (source == null) return;
                // A single drain across the source's tanks, for the first fluid it offers.
                FluidStack offered = source.drain(rate, IFluidHandler.FluidAction.SIMULATE);
                int accepted = PipeNetwork.fill(level, pos, offered, IFluidHandler.FluidAction.SIMULATE, from);
                if (accepted <= 0) return;
                // Drains that same fluid, limited to the amount the simulated fill accepted.
                FluidStack moved = source.drain(offered.copyWithAmount(accepted), IFluidHandler.FluidAction.EXECUTE);
                int filled = PipeNetwork.fill(level, pos, moved, IFluidHandler.FluidAction.EXECUTE, from);
                if (filled < moved.getAmount()) {
                    // Any shortfall of the real fill is put back into the source.
                    source.fill(moved.copyWithAmount(moved.getAmount() - filled), IFluidHandler.FluidAction.EXECUTE);
                }
            }
            case ENERGY -> {
                IEnergyStorage source = level.getCapability(Capabilities.EnergyStorage.BLOCK, from, face);
                // Sources that report they cannot be extracted from are skipped entirely.
                if (source == null || !source.canExtract()) return;
                // The amount the source could give is offered to the network as a simulation. Only
                // the accepted amount is then extracted for real and pushed.
                int accepted = PipeNetwork.pushEnergy(level, pos, source.extractEnergy(rate, true), true, from);
                if (accepted > 0) {
                    PipeNetwork.pushEnergy(level, pos, source.extractEnergy(accepted, false), false, from);
                }
            }
        }
    }
}
