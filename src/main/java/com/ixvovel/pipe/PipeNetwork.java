package com.ixvovel.pipe;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

import org.jetbrains.annotations.Nullable;

/**
 * Stateless traversal for the single-block transport pipes: flood-fill the connected pipe network
 * from a pipe and collect the sides facing a block.
 */
public final class PipeNetwork {

    /**
     * The flood fill stops once this many pipes are visited, so endpoints on pipes past the cap
     * are not found.
     */
    private static final int MAX_PIPES = 1024;

    /** Guard against re-entrant delivery: a delivery that reaches back into a pipe network no-ops. */
    private static final ThreadLocal<Boolean> DELIVERING = ThreadLocal.withInitial(() -> false);

    private PipeNetwork() {}

    /** One delivery target for transport pipes: a block position plus the face to push into. */
    public record Endpoint(BlockPos pos, Direction side) {}

    /**
     * Traverses the pipes of the same block type connected to {@code start} and collects every BLOCK
     * side, other than {@code exclude}, as an endpoint.
     */
    public static List<Endpoint> findEndpoints(Level level, BlockPos start, @Nullable BlockPos exclude) {
        List<Endpoint> endpoints = new ArrayList<>();
        // A start position that is not a transport pipe yields no endpoints.
        if (!(level.getBlockState(start).getBlock() instanceof TransportPipeBlock pipe)) return endpoints;
        Set<BlockPos> visited = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        // The start is marked visited first so a neighbor pointing back at it cannot queue it
        // again.
        visited.add(start);
        queue.add(start);
        while (!queue.isEmpty() && visited.size() < MAX_PIPES) {
            BlockPos pos = queue.poll();
            BlockState state = level.getBlockState(pos);
            for (Direction dir : Direction.values()) {
                // Every pipe state carries a connection property for all six directions. EXTRACT
                // and NONE sides add nothing here.
                PipeConnection conn = state.getValue(TransportPipeBlock.property(dir));
                BlockPos neighbor = pos.relative(dir);
                if (conn == PipeConnection.PIPE) {
                    // Only pipes of the same block as the start join the network. Neighbors in
                    // unloaded chunks are skipped rather than read.
                    if (level.isLoaded(neighbor) && level.getBlockState(neighbor).getBlock() == pipe && visited.add(neighbor)) queue.add(neighbor);
                } else if (conn == PipeConnection.BLOCK && !neighbor.equals(exclude) && level.isLoaded(neighbor)) {
                    // The stored side is the target's own face touching the pipe, which is the
                    // side capability lookups expect.
                    endpoints.add(new Endpoint(neighbor, dir.getOpposite()));
                }
            }
        }
        return endpoints;
    }

    /**
     * Delivers {@code stack} from the pipe at {@code pipePos} to the endpoints of its network, in
     * order, cascading any remainder to the next one. Returns what was NOT delivered (the stack is
     * returned unchanged when a re-entrant delivery is short-circuited).
     */
    public static ItemStack insertItems(Level level, BlockPos pipePos, ItemStack stack, boolean simulate, @Nullable BlockPos exclude) {
        // Empty input or a nested delivery hands the stack back as-is. The flag is shared by
        // items, fluid and energy, so any nested delivery is cut short.
        if (stack.isEmpty() || DELIVERING.get()) return stack;
        DELIVERING.set(true);
        // The finally block clears the flag even if a handler throws, so later deliveries on this
        // thread are not blocked.
        try {
            ItemStack remaining = stack;
            for (Endpoint e : findEndpoints(level, pipePos, exclude)) {
                IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, e.pos(), e.side());
                if (handler == null) continue;
                // Each endpoint receives only the remainder left by earlier endpoints.
                remaining = ItemHandlerHelper.insertItemStacked(handler, remaining, simulate);
                if (remaining.isEmpty()) return remaining;
            }
            return remaining;
        } finally {
            DELIVERING.set(false);
        }
    }

    /** Delivers fluid from the pipe at {@code pipePos} to its endpoints; returns mB filled. */
    public static int fill(Level level, BlockPos pipePos, FluidStack fluid, IFluidHandler.FluidAction action, @Nullable BlockPos exclude) {
        if (fluid.isEmpty() || DELIVERING.get()) return 0;
        DELIVERING.set(true);
        try {
            int remaining = fluid.getAmount();
            for (Endpoint e : findEndpoints(level, pipePos, exclude)) {
                IFluidHandler handler = level.getCapability(Capabilities.FluidHandler.BLOCK, e.pos(), e.side());
                if (handler == null) continue;
                // Each handler is offered only what is left. Example: with 1000 mB, a first fill
                // of 600 means the next is offered 400.
                remaining -= handler.fill(fluid.copyWithAmount(remaining), action);
                if (remaining <= 0) break;
            }
            // Amount actually filled, not what remains.
            return fluid.getAmount() - remaining;
        } finally {
            DELIVERING.set(false);
        }
    }

    /** Pushes energy into the network's energy receivers; returns the amount accepted. */
    public static int pushEnergy(Level level, BlockPos pipePos, int amount, boolean simulate, @Nullable BlockPos exclude) {
        if (amount <= 0 || DELIVERING.get()) return 0;
        DELIVERING.set(true);
        try {
            int remaining = amount;
            for (Endpoint e : findEndpoints(level, pipePos, exclude)) {
                IEnergyStorage storage = level.getCapability(Capabilities.EnergyStorage.BLOCK, e.pos(), e.side());
                // Storages that refuse input are skipped without being offered energy.
                if (storage == null || !storage.canReceive()) continue;
                remaining -= storage.receiveEnergy(remaining, simulate);
                if (remaining <= 0) break;
            }
            // Example: 1000 pushed with 300 accepted in total returns 300.
            return amount - remaining;
        } finally {
            DELIVERING.set(false);
        }
    }
}
