package com.ixvovel.block.entity;

import com.ixvovel.api.compute.ComputeStorage;
import com.ixvovel.block.FactoryMainframeCoreBlock;
import com.ixvovel.block.NetworkCableBlock;
import com.ixvovel.energy.BitEnergyStorage;
import com.ixvovel.machine.JobSlot;
import com.ixvovel.machine.MachineType;
import com.ixvovel.machine.ProcessingRecipe;
import com.ixvovel.machine.ProcessingRecipes;
import com.ixvovel.machine.Tier;
import com.ixvovel.network.INetworkBlock;
import com.ixvovel.network.INetworkNode;
import com.ixvovel.network.NetworkFluidHandler;
import com.ixvovel.network.NetworkItemHandler;
import com.ixvovel.network.NetworkStorageView;
import com.ixvovel.registry.ModBlockEntities;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.Nullable;

/**
 * The brain of a Bit Factory. While powered it draws idle energy, discovers every
 * peripheral in the network (directly attached or via a Wireless Router), and schedules work:
 * each cycle it tops up the Request Targets, including assembler ingredient demand, using the
 * network's processing slots. Dispatch prefers real cards over virtual ones, then higher tiers.
 */
public class FactoryMainframeCoreBlockEntity extends BlockEntity {

    public static final int ENERGY_CAPACITY = 1_000_000;
    public static final int ENERGY_MAX_RECEIVE = 100_000;
    public static final int IDLE_ENERGY_PER_TICK = 20;
    public static final int COMPUTE_CAPACITY = 10_000;
    public static final int COMPUTE_MAX_RECEIVE = 1_000;

    private static final int SCAN_INTERVAL = 40;
    private static final int PLAN_INTERVAL = 20;
    /** Safety valve against pathological networks. */
    private static final int MAX_NETWORK_SIZE = 4096;
    /** Maximum recipe-graph depth a planning route may use. */
    private static final int MAX_ROUTE_DEPTH = 4;
    /** One planning pass won't dispatch more than this many jobs for a single target. */
    private static final int MAX_JOBS_PER_TARGET_PER_CYCLE = 16;
    /** Cap on planned intermediate crafts per assembler target, so huge amounts stay bounded. */
    private static final int MAX_PLANNED_CRAFTS = 64;
    public static final int WASHER_WATER_PER_BATCH = 100;
    private static final float WASHER_WATER_BOOST = 2.0F;

    private static final String TAG_ENERGY = "Energy";
    private static final String TAG_COMPUTE = "ComputeStorage";
    private static final String TAG_TARGETS = "Targets";
    private static final String TAG_SECURITY_OWNER = "SecurityOwner";
    private static final String TAG_LOCKED = "Locked";
    private static final String TAG_AUTOMATION = "AutomationAllowed";
    private static final String TAG_TRUSTED = "Trusted";

    private final BitEnergyStorage energy = new BitEnergyStorage(
            ENERGY_CAPACITY, ENERGY_MAX_RECEIVE, 0, this::setChanged);
    private final ComputeStorage compute = new ComputeStorage(
            COMPUTE_CAPACITY, COMPUTE_MAX_RECEIVE, 0, this::setChanged);

    /**
     * Insertion order is kept, so earlier targets are planned first and claim free slots before
     * later ones. The status lines list them in the same order.
     */
    private final Map<Item, Integer> targets = new LinkedHashMap<>();

    private final List<BitStorageBlockEntity> storages = new ArrayList<>();
    private final List<BitMachineBlockEntity> machines = new ArrayList<>();
    private final List<ServerRackBlockEntity> racks = new ArrayList<>();
    private final List<BitAssemblerBlockEntity> assemblers = new ArrayList<>();
    private final List<BitFluidStorageBlockEntity> fluidStorages = new ArrayList<>();
    /**
     * The handlers read the live lists through suppliers, so each rescan is visible to them
     * without rebuilding.
     */
    private final NetworkFluidHandler fluids = new NetworkFluidHandler(() -> fluidStorages);
    private final NetworkItemHandler items = new NetworkItemHandler(() -> storages);
    private final NetworkStorageView storageView = new NetworkStorageView(() -> storages);
    /** Nodes whose owner field points at this core — cleared when they drop out of the scan. */
    private final Set<BlockPos> ownedNodes = new HashSet<>();
    /**
     * The counter is not saved, so scan and plan timing restarts from zero after a load.
     */
    private int tickCounter;

    /** The player who owns this core; permissions resolve against this. */
    @Nullable
    private UUID securityOwner;
    /** While locked, only administrators and trusted players have access. */
    private boolean locked;
    /** Players (besides owner and operators) granted access while locked. */
    private final Set<UUID> trusted = new HashSet<>();

    /** Whether automation may still use the network while the core is locked. */
    private boolean automationAllowed = true;

    public FactoryMainframeCoreBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FACTORY_MAINFRAME_CORE.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, FactoryMainframeCoreBlockEntity core) {
        // Idle draw: the core is only "online" while its baseline consumption can be met.
        boolean powered = core.energy.consume(IDLE_ENERGY_PER_TICK, true) == IDLE_ENERGY_PER_TICK;
        if (powered) {
            core.energy.consume(IDLE_ENERGY_PER_TICK, false);
        }
        // The block state is written only when it changes, so block updates are not sent every
        // tick.
        if (state.getValue(FactoryMainframeCoreBlock.ONLINE) != powered) {
            level.setBlock(pos, state.setValue(FactoryMainframeCoreBlock.ONLINE, powered), Block.UPDATE_ALL);
        }

        core.tickCounter++;
        // The counter starts at 0 and is bumped first, so the first scan runs on the first tick
        // and then every 40 ticks (1, 41, 81, ...). The peripheral lists are already filled by the
        // first planning tick at 20.
        if (core.tickCounter % SCAN_INTERVAL == 1) {
            core.scanNetwork(level);
        }
        // Higher-tier cores plan more often; draining outputs always happens regardless of power
        // so finished work is never stranded inside machine buffers.
        if (core.tickCounter % (PLAN_INTERVAL >> (Tier.of(state) - 1)) == 0) {
            core.collectOutputs();
            if (powered) {
                core.planAndDispatch(level);
            }
        }
    }

    /* ------------------------------------------------------------------
     * Resources
     * ------------------------------------------------------------------ */

    public BitEnergyStorage getEnergyStorage() {
        return energy;
    }

    public ComputeStorage getComputeStorage() {
        return compute;
    }

    /** Atomically consumes resources; returns whether the whole cost was affordable. */
    public boolean drawResources(int fe, int computePoints) {
        // Both balances are checked before either is consumed, so a failing call leaves both
        // storages untouched.
        if (energy.getEnergyStored() < fe || compute.getComputeStored() < computePoints) {
            return false;
        }
        energy.consume(fe, false);
        compute.consume(computePoints, false);
        return true;
    }

    /**
     * Converts energy into compute, keeping the idle reserve intact. Returns whether the whole
     * amount was generated.
     */
    public boolean generateCompute(int fe, int computePoints) {
        // Example: converting 100 FE needs at least 120 stored, so the next tick's idle draw is
        // still covered.
        if (energy.getEnergyStored() < fe + IDLE_ENERGY_PER_TICK) {
            return false;
        }
        // Compute room is checked before any energy is spent, so a full compute storage costs
        // nothing.
        if (compute.receiveCompute(computePoints, true) < computePoints) {
            return false;
        }
        energy.consume(fe, false);
        compute.receiveCompute(computePoints, false);
        return true;
    }

    /* ------------------------------------------------------------------
     * Security
     * ------------------------------------------------------------------ */

    @Nullable
    public UUID getSecurityOwner() {
        return securityOwner;
    }

    public void setSecurityOwner(@Nullable UUID owner) {
        this.securityOwner = owner;
        setChanged();
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        setChanged();
        // Without this, cached capability lookups on peripherals would keep serving the old lock
        // state.
        invalidateNetworkCapabilities();
    }

    public boolean isAutomationAllowed() {
        return automationAllowed;
    }

    public void setAutomationAllowed(boolean allowed) {
        this.automationAllowed = allowed;
        setChanged();
        invalidateNetworkCapabilities();
    }

    /** Whether automation peripherals are currently barred from serving capability queries. */
    public boolean blocksAutomation() {
        return locked && !automationAllowed;
    }

    /**
     * Access changes must take effect immediately: block capabilities are cached lookups, so
     * every peripheral's caches are invalidated, not just the core's own.
     */
    private void invalidateNetworkCapabilities() {
        // Capabilities are only invalidated on the server. ownedNodes holds the positions from the
        // last scan.
        if (level == null || level.isClientSide()) return;
        level.invalidateCapabilities(worldPosition);
        for (BlockPos pos : ownedNodes) {
            level.invalidateCapabilities(pos);
        }
    }

    public Set<UUID> getTrusted() {
        return Collections.unmodifiableSet(trusted);
    }

    public void setTrusted(UUID player, boolean trust) {
        // The block is marked dirty only when the set actually changed.
        if (trust ? trusted.add(player) : trusted.remove(player)) {
            setChanged();
        }
    }

    /** Owner and operators may manage the core itself. */
    public boolean canAdminister(Player player) {
        // A core without an owner can be administered by anyone. Otherwise the owner or a player
        // with permission level 2 or higher may.
        return securityOwner == null
                || securityOwner.equals(player.getUUID())
                || player.hasPermissions(2);
    }

    /**
     * Automation/interaction access check: an unlocked core is open to everyone; a locked one
     * serves its administrators and trusted players only.
     */
    public boolean canAccess(Player player) {
        if (!locked) return true;
        return canAdminister(player) || trusted.contains(player.getUUID());
    }

    /* ------------------------------------------------------------------
     * Request Targets
     * ------------------------------------------------------------------ */

    public Map<Item, Integer> getTargets() {
        return Collections.unmodifiableMap(targets);
    }

    public void setTarget(Item item, int amount) {
        // A zero or negative amount removes the target instead of storing it.
        if (amount <= 0) {
            targets.remove(item);
        } else {
            targets.put(item, amount);
        }
        setChanged();
    }

    public void clearTargets() {
        targets.clear();
        setChanged();
    }

    /* ------------------------------------------------------------------
     * Network scan
     * ------------------------------------------------------------------ */

    private void scanNetwork(Level level) {
        storages.clear();
        machines.clear();
        racks.clear();
        assemblers.clear();
        fluidStorages.clear();

        Set<BlockPos> found = new HashSet<>();
        // Best remaining signal budget seen per visited position; the source starts full (768).
        Map<BlockPos, Integer> signal = new HashMap<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        signal.put(worldPosition, 768);
        queue.add(worldPosition);

        // The size limit counts every position reached, cables included, and not just registered
        // peripherals.
        while (!queue.isEmpty() && signal.size() < MAX_NETWORK_SIZE) {
            BlockPos current = queue.poll();
            int available = signal.get(current);

            for (Direction direction : Direction.values()) {
                BlockPos next = current.relative(direction);
                // Unloaded neighbours are skipped rather than queried, so a scan never loads
                // chunks.
                if (!level.isLoaded(next)) continue;
                BlockState nextState = level.getBlockState(next);
                if (!(nextState.getBlock() instanceof INetworkBlock)) continue;

                // Only cables cost budget; other network blocks pass the signal on at no cost. A
                // negative result means this cable is out of range from this path.
                int remaining = available - (nextState.getBlock() instanceof NetworkCableBlock
                        ? NetworkCableBlock.signalCost(nextState) : 0);
                Integer known = signal.get(next);
                // A position is revisited only when it is reached with strictly more budget than
                // before. The search can then route around expensive cables without looping
                // forever.
                if (remaining < 0 || (known != null && known >= remaining)) continue;
                signal.put(next, remaining);

                BlockEntity be = level.getBlockEntity(next);
                // The foreign core's signal entry is written before this check, so it still counts
                // toward MAX_NETWORK_SIZE, but it is never queued, registered or claimed.
                if (be instanceof FactoryMainframeCoreBlockEntity) continue; // never enter a foreign core's network
                // Propagate whenever the signal improves, but register each peripheral only once.
                queue.add(next);
                if (known == null) {
                    register(be, next, found);
                }
            }

            if (level.getBlockEntity(current) instanceof WirelessRouterBlockEntity router) {
                for (var link : router.reachableRouters(worldPosition)) {
                    Integer known = signal.get(link.getBlockPos());
                    // A router link restores the full 768 budget on the far side. It is skipped
                    // only when that router already holds the full budget.
                    if (known != null && known >= 768) continue;
                    signal.put(link.getBlockPos(), 768);
                    queue.add(link.getBlockPos());
                    if (known == null) {
                        register(link, link.getBlockPos(), found);
                    }
                }
            }
        }

        // Release ownership of peripherals that dropped out of the network.
        for (BlockPos old : ownedNodes) {
            if (!found.contains(old) && level.isLoaded(old)
                    && level.getBlockEntity(old) instanceof INetworkNode node
                    && worldPosition.equals(node.getNetworkOwner())) {
                node.setNetworkOwner(null);
                ((BlockEntity) node).setChanged();
            }
        }
        ownedNodes.clear();
        ownedNodes.addAll(found);
    }

    private void register(@Nullable BlockEntity be, BlockPos pos, Set<BlockPos> found) {
        if (be instanceof BitStorageBlockEntity storage) {
            storages.add(storage);
        } else if (be instanceof BitMachineBlockEntity machine) {
            machines.add(machine);
        } else if (be instanceof ServerRackBlockEntity rack) {
            racks.add(rack);
        } else if (be instanceof BitAssemblerBlockEntity assembler) {
            assemblers.add(assembler);
        } else if (be instanceof BitFluidStorageBlockEntity fluidStorage) {
            fluidStorages.add(fluidStorage);
        }

        // Only network nodes enter found and ownedNodes. Owner is written, and the block marked
        // dirty, only when it differs, so repeated scans don't dirty every peripheral.
        if (be instanceof INetworkNode node) {
            found.add(pos);
            if (!worldPosition.equals(node.getNetworkOwner())) {
                node.setNetworkOwner(worldPosition);
                be.setChanged();
            }
        }
    }

    /* ------------------------------------------------------------------
     * Inventories
     * ------------------------------------------------------------------ */

    /** Total amount of an item across every storage in the network. */
    public long networkCount(Item item) {
        long total = 0;
        for (BitStorageBlockEntity storage : storages) {
            // The lists are refreshed only every 40 ticks, so removed block entities are skipped
            // here and in the other network loops.
            if (!storage.isRemoved()) total += storage.count(item);
        }
        return total;
    }

    /** Inserts into network storage; returns whatever could not be placed. */
    public ItemStack insertIntoNetwork(ItemStack stack) {
        ItemStack remainder = stack;
        for (BitStorageBlockEntity storage : storages) {
            if (remainder.isEmpty()) break;
            // Storages are filled in scan order, so those discovered nearer the core fill first.
            if (!storage.isRemoved()) remainder = storage.insert(remainder, false);
        }
        return remainder;
    }

    /** Extracts up to {@code amount} of an item from network storage. */
    public ItemStack extractFromNetwork(Item item, int amount) {
        ItemStack result = ItemStack.EMPTY;
        for (BitStorageBlockEntity storage : storages) {
            int missing = amount - result.getCount();
            if (missing <= 0) break;
            if (storage.isRemoved()) continue;
            ItemStack taken = storage.extract(item, missing, false);
            if (taken.isEmpty()) continue;
            // The first non-empty extraction becomes the result, and later ones only grow its
            // count.
            if (result.isEmpty()) {
                result = taken;
            } else {
                result.grow(taken.getCount());
            }
        }
        return result;
    }

    /* ------------------------------------------------------------------
     * Output collection and dispatching
     * ------------------------------------------------------------------ */

    private List<JobSlot> allSlots() {
        List<JobSlot> slots = new ArrayList<>();
        for (BitMachineBlockEntity machine : machines) {
            if (!machine.isRemoved()) slots.add(machine.getSlot());
        }
        for (ServerRackBlockEntity rack : racks) {
            if (!rack.isRemoved()) slots.addAll(rack.getCardSlots());
        }
        return slots;
    }

    /**
     * This runs whether or not the core is powered. Output that does not fit in storage goes back
     * into its slot and is retried next time.
     */
    private void collectOutputs() {
        for (JobSlot slot : allSlots()) {
            ItemStack output = slot.takeOutput();
            if (!output.isEmpty()) {
                ItemStack remainder = insertIntoNetwork(output);
                if (!remainder.isEmpty()) {
                    slot.returnOutput(remainder);
                }
            }
            // Kept inputs go back to network storage as well; whatever doesn't fit stays in the slot.
            ItemStack kept = slot.takeKeptInput();
            if (!kept.isEmpty()) {
                ItemStack remainder = insertIntoNetwork(kept);
                if (!remainder.isEmpty()) {
                    slot.returnKeptInput(remainder);
                }
            }
        }
    }

    /**
     * A candidate way to produce a target item: its first step is {@code firstStep}; each input
     * item of that step yields {@code yield} target items along the chain. {@code ready} means a
     * free slot can run the first step right now.
     */
    private record Route(ProcessingRecipe firstStep, double yield, int steps, boolean ready) {
        /** Higher yield wins; fewer steps break near-ties. */
        boolean betterThan(@Nullable Route other) {
            // Yields are floating products along a chain, so they are compared with a 1e-6
            // tolerance instead of exact equality.
            return other == null
                    || yield > other.yield + 1e-6
                    || (Math.abs(yield - other.yield) <= 1e-6 && steps < other.steps);
        }

        double yieldValue() {
            return yield;
        }
    }

    private void planAndDispatch(Level level) {
        List<JobSlot> slots = allSlots();
        List<JobSlot> free = new ArrayList<>();
        Set<MachineType> available = EnumSet.noneOf(MachineType.class);
        // Busy slots still add their machine type, so routes through busy machines are collected
        // and take part in the best-yield comparison, but they are marked not ready.
        for (JobSlot slot : slots) {
            available.add(slot.type());
            if (slot.isIdle()) {
                free.add(slot);
            }
        }

        for (Map.Entry<Item, Integer> target : effectiveTargets().entrySet()) {
            Item item = target.getKey();
            // Jobs dispatched toward this target each cycle; the allowance grows with tier.
            int maxJobs = MAX_JOBS_PER_TARGET_PER_CYCLE << (Tier.of(getBlockState()) - 1);
            // With MAX_JOBS_PER_TARGET_PER_CYCLE at 16, this allows 16 jobs at tier 1, 32 at tier
            // 2 and 64 at tier 3.
            for (int i = 0; i < maxJobs && !free.isEmpty(); i++) {
                // Stock plus pending output in slots is what counts toward the target —
                // otherwise work already under way would look "missing" and get over-dispatched.
                long missing = target.getValue() - networkCount(item) - inFlight(slots, item);
                if (missing <= 0) break;

                Route route = findRoute(level, item, free, available);
                // The first failure to route or dispatch ends work on this target for the cycle.
                // Remaining free slots go to later targets.
                if (route == null || !dispatch(route.firstStep(), free, item, missing)) {
                    break;
                }
            }
        }
    }

    /**
     * Request Targets with assembler demand folded in (max, not sum): the missing amount of an
     * assembler's targeted result is converted into crafts, whose ingredients then compete for
     * the very same routing and in-flight accounting as regular requests.
     */
    private Map<Item, Integer> effectiveTargets() {
        // This is a copy, so assembler demand never leaks into the saved targets.
        Map<Item, Integer> effective = new LinkedHashMap<>(targets);
        for (BitAssemblerBlockEntity assembler : assemblers) {
            if (assembler.isRemoved() || !assembler.hasCard()) continue;
            ItemStack result = assembler.getPreview();
            // A target's stock already on hand counts toward it, exactly like regular requests.
            Integer wanted = result.isEmpty() ? null : targets.get(result.getItem());
            if (wanted == null) continue;
            long missing = wanted - networkCount(result.getItem());
            if (missing <= 0) continue;

            // Ceiling division: 10 missing with 4 per craft gives 3 crafts, never more than
            // MAX_PLANNED_CRAFTS.
            int crafts = (int) Math.min(MAX_PLANNED_CRAFTS,
                    (missing + result.getCount() - 1) / result.getCount());
            // Each ingredient is wanted at its per-craft amount times the planned crafts.
            assembler.getIngredientCounts().forEach((ingredient, perCraft) ->
                    effective.merge(ingredient, perCraft * crafts, Math::max));
        }
        return effective;
    }

    /** Pending output of a given item in the job slots. */
    private static long inFlight(List<JobSlot> slots, Item item) {
        long total = 0;
        for (JobSlot slot : slots) {
            ItemStack pending = slot.pendingOutput();
            if (pending.is(item)) total += pending.getCount();
        }
        return total;
    }

    /**
     * Finds the highest-yield (then shallowest) ready chain that produces {@code target},
     * searching through intermediates depth-first. Only recipes whose machine type exists in
     * this network and whose input is in storage are considered.
     */
    @Nullable
    private Route findRoute(Level level, Item target, List<JobSlot> free, Set<MachineType> available) {
        // Collect every viable route first; a route is only eligible if it matches the best
        // yield found for its first input.
        List<Route> routes = new ArrayList<>();
        collectRoutes(level, target, free, available, new HashSet<>(), 0, 1.0, routes);
        Map<Item, Double> bestYield = new HashMap<>();
        for (Route route : routes) {
            // A ready route is eligible only if no other route starting from the same input yields
            // more, even one whose machine is busy. Stock is then held back for the better chain
            // instead of being spent on a worse one.
            bestYield.merge(route.firstStep().input(), route.yieldValue(), Math::max);
        }
        Route best = null;
        for (Route route : routes) {
            if (route.ready() && route.yieldValue() + 1e-6 >= bestYield.get(route.firstStep().input())
                    && route.betterThan(best)) {
                best = route;
            }
        }
        return best;
    }

    private void collectRoutes(Level level, Item target, List<JobSlot> free, Set<MachineType> available,
                               Set<Item> path, int depth, double yieldSoFar, List<Route> out) {
        // Depth runs from 0 to MAX_ROUTE_DEPTH inclusive, so a route can be up to 5 steps long.
        // The path set stops recipe cycles from recursing.
        if (depth > MAX_ROUTE_DEPTH || !path.add(target)) return;
        for (ProcessingRecipe recipe : ProcessingRecipes.producing(level, target)) {
            if (!available.contains(recipe.type())) continue;
            // Yield multiplies down the chain. For example, 2 inputs to 1 output gives 0.5, and a
            // following step of 1 input to 3 outputs brings it to 1.5 target items per raw input.
            double yield = yieldSoFar * recipe.output().getCount() / recipe.inputCount();
            // A route is recorded only when storage holds at least one batch of this input. The
            // search still recurses through intermediates that are out of stock.
            if (networkCount(recipe.input()) >= recipe.inputCount()) {
                out.add(new Route(recipe, yield, depth + 1, hasFreeSlot(free, recipe.type())));
            }
            collectRoutes(level, recipe.input(), free, available, path, depth + 1, yield, out);
        }
        // Backtracking: the item leaves the path so that sibling branches may still pass through
        // it.
        path.remove(target);
    }

    private static boolean hasFreeSlot(List<JobSlot> free, MachineType type) {
        for (JobSlot slot : free) {
            if (slot.type() == type) return true;
        }
        return false;
    }

    /** Starts one job of {@code recipe} on the best free compatible slot; returns success. */
    private boolean dispatch(ProcessingRecipe recipe, List<JobSlot> free, Item target, long missing) {
        JobSlot chosen = null;
        for (JobSlot slot : free) {
            if (slot.type() != recipe.type()) continue;
            // Prefer real cards over virtual ones, then the highest tier.
            if (chosen == null
                    || (chosen.isVirtual() && !slot.isVirtual())
                    || (chosen.isVirtual() == slot.isVirtual() && slot.tier() > chosen.tier())) {
                chosen = slot;
            }
        }
        if (chosen == null) return false;

        // Batch count is limited by the slot, the stock on hand, the output's max stack size
        // and, when producing the target itself, by the missing amount; at least one batch runs.
        int outputCount = recipe.output().getCount();
        // Worked example: batch size 8, stock 20 and inputCount 3 give 6 batches. An output of 4
        // per batch with max stack 64 caps it at 16, and 10 missing caps it at ceil(10/4) = 3. So
        // 3 batches draw 9 inputs.
        long batches = Math.min(chosen.batchSize(), networkCount(recipe.input()) / recipe.inputCount());
        batches = Math.min(batches, recipe.output().getMaxStackSize() / outputCount);
        if (recipe.output().is(target)) {
            batches = Math.min(batches, (missing + outputCount - 1) / outputCount);
        }
        // This still forces one batch when the stack cap rounds to zero, for example when the
        // output count per batch exceeds the max stack size.
        batches = Math.max(1, batches);
        int needed = (int) (recipe.inputCount() * batches);
        ItemStack input = extractFromNetwork(recipe.input(), needed);
        // Extraction can fall short because storages may have changed since networkCount was read.
        // The partial stack is put back and no job starts.
        if (input.getCount() < needed) {
            // Not enough could be extracted; give back what we took.
            insertIntoNetwork(input);
            return false;
        }
        chosen.start(recipe, (int) batches, input, washerBoost(recipe, (int) batches));
        // The slot leaves the free list so it cannot be chosen again in this cycle.
        free.remove(chosen);
        return true;
    }

    /** Drains water from network fluid storage to speed up washer jobs; all-or-nothing. */
    private float washerBoost(ProcessingRecipe recipe, int batches) {
        // All-or-nothing: 3 batches need 300 mB of water. A smaller supply drains nothing and the
        // job runs unboosted.
        if (recipe.type() != MachineType.WASHER) return 1f;
        FluidStack water = new FluidStack(Fluids.WATER, WASHER_WATER_PER_BATCH * batches);
        if (fluids.drain(water, IFluidHandler.FluidAction.SIMULATE).getAmount() < water.getAmount()) {
            return 1f;
        }
        fluids.drain(water, IFluidHandler.FluidAction.EXECUTE);
        return WASHER_WATER_BOOST;
    }

    /* ------------------------------------------------------------------
     * Accessors for UI and peripherals
     * ------------------------------------------------------------------ */

    public int getStorageCount() {
        return storages.size();
    }

    public int getMachineCount() {
        return machines.size();
    }

    public int getRackCount() {
        return racks.size();
    }

    public NetworkStorageView getStorageView() {
        return storageView;
    }

    public NetworkItemHandler getItemHandler() {
        return items;
    }

    public NetworkFluidHandler getFluidHandler() {
        return fluids;
    }

    public long networkFluidAmount(Fluid fluid) {
        return fluids.amountOf(fluid);
    }

    public int getNetworkFluidTotal() {
        long total = 0;
        for (int tank = 0; tank < fluids.getTanks(); tank++) {
            total += fluids.getFluidInTank(tank).getAmount();
        }
        // The long sum is clamped so that very large networks do not overflow the int result.
        return (int) Math.min(Integer.MAX_VALUE, total);
    }

    public int getFluidStorageCount() {
        return fluidStorages.size();
    }

    public int getAssemblerCount() {
        return assemblers.size();
    }

    public List<BitAssemblerBlockEntity> getAssemblers() {
        return Collections.unmodifiableList(assemblers);
    }

    public int getSlotCount() {
        return allSlots().size();
    }

    public int getWorkingSlotCount() {
        return (int) allSlots().stream().filter(JobSlot::isWorking).count();
    }

    /** Human-readable status block. */
    public List<Component> describe() {
        List<JobSlot> slots = allSlots();
        long working = slots.stream().filter(JobSlot::isWorking).count();

        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("message.ixvovel.mainframe_status",
                Component.translatable(getBlockState().getValue(FactoryMainframeCoreBlock.ONLINE)
                        ? "message.ixvovel.online" : "message.ixvovel.offline"),
                energy.getEnergyStored(), energy.getMaxEnergyStored(),
                compute.getComputeStored(), compute.getMaxComputeStored()));
        lines.add(Component.translatable("message.ixvovel.mainframe_network",
                storages.size(), machines.size(), racks.size(), working, slots.size()));

        if (targets.isEmpty()) {
            lines.add(Component.translatable("message.ixvovel.no_targets"));
        } else {
            for (Map.Entry<Item, Integer> target : targets.entrySet()) {
                lines.add(Component.literal(" - ").append(target.getKey().getDescription())
                        .append(": " + networkCount(target.getKey()) + " / " + target.getValue()));
            }
        }
        return lines;
    }

    /* ------------------------------------------------------------------
     * NBT & sync
     * ------------------------------------------------------------------ */

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put(TAG_ENERGY, energy.serializeNBT(registries));
        tag.put(TAG_COMPUTE, compute.serializeNBT(registries));

        ListTag list = new ListTag();
        for (Map.Entry<Item, Integer> target : targets.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.putString("Item", BuiltInRegistries.ITEM.getKey(target.getKey()).toString());
            entry.putInt("Amount", target.getValue());
            list.add(entry);
        }
        tag.put(TAG_TARGETS, list);

        if (securityOwner != null) tag.putUUID(TAG_SECURITY_OWNER, securityOwner);
        tag.putBoolean(TAG_LOCKED, locked);
        tag.putBoolean(TAG_AUTOMATION, automationAllowed);
        ListTag trustedList = new ListTag();
        for (UUID id : trusted) trustedList.add(NbtUtils.createUUID(id));
        tag.put(TAG_TRUSTED, trustedList);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains(TAG_ENERGY)) energy.deserializeNBT(registries, tag.get(TAG_ENERGY));
        if (tag.contains(TAG_COMPUTE)) compute.deserializeNBT(registries, tag.getCompound(TAG_COMPUTE));

        securityOwner = tag.hasUUID(TAG_SECURITY_OWNER) ? tag.getUUID(TAG_SECURITY_OWNER) : null;
        locked = tag.getBoolean(TAG_LOCKED);
        // A missing key reads as allowed, matching the field default.
        automationAllowed = !tag.contains(TAG_AUTOMATION) || tag.getBoolean(TAG_AUTOMATION);
        trusted.clear();
        // NbtUtils writes UUIDs as int arrays, so the list must be read with TAG_INT_ARRAY or it
        // comes back empty.
        for (Tag element : tag.getList(TAG_TRUSTED, Tag.TAG_INT_ARRAY)) {
            trusted.add(NbtUtils.loadUUID(element));
        }

        targets.clear();
        for (Tag element : tag.getList(TAG_TARGETS, Tag.TAG_COMPOUND)) {
            CompoundTag entry = (CompoundTag) element;
            ResourceLocation id = ResourceLocation.tryParse(entry.getString("Item"));
            // Ids that fail to parse, or that resolve to air in the registry, are dropped instead
            // of stored as air targets.
            Item item = id == null ? Items.AIR : BuiltInRegistries.ITEM.get(id);
            if (item != Items.AIR) {
                targets.put(item, entry.getInt("Amount"));
            }
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients receive the same data that is saved, including targets and security fields.
        return saveWithoutMetadata(registries);
    }

    @Override
    @Nullable
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
