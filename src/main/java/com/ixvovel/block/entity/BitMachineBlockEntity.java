/*
 * Runs one processing job slot that either the mainframe network or the machine itself can drive.
 * Each server tick takes one of two paths, chosen by the localJob flag. One path ticks the slot
 * for the network and starts a local job from the input bucket once the slot is idle. The other
 * path advances the local job until it ends, then moves its results into the buckets. Local jobs
 * draw energy from the machine's own buffer first and from the mainframe after that. Neighbours
 * see the buckets through a two-slot handler that the per-face side modes gate, and auto-eject
 * pushes output to faces that allow output.
 */
package com.ixvovel.block.entity;

import com.ixvovel.block.BitMachineBlock;
import com.ixvovel.energy.BitEnergyStorage;
import com.ixvovel.machine.JobSlot;
import com.ixvovel.machine.MachineType;
import com.ixvovel.machine.ProcessingRecipes;
import com.ixvovel.machine.SideMode;
import com.ixvovel.machine.Tier;
import com.ixvovel.network.INetworkNode;
import com.ixvovel.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * A processing machine with a single job slot.
 *
 * <p>
 * The job slot can be driven by the mainframe network. While it is
 * idle, the machine starts a local job from its own input bucket,
 * powered by its own energy buffer with the mainframe bank as backup.
 *
 * <ul>
 * <li>Input bucket: one stack.</li>
 * <li>Output bucket: one stack. A local job only starts if its
 * result fits there.</li>
 * <li>Sides: per-face input/output modes; {@link #isAutoEject()}
 * pushes finished items into neighbours on output sides.</li>
 * </ul>
 */
public class BitMachineBlockEntity extends BlockEntity implements INetworkNode {

    /** FE capacity of the machine's own buffer. */
    public static final int ENERGY_CAPACITY = 20_000;
    /** Maximum FE accepted per insert. */
    public static final int ENERGY_MAX_RECEIVE = 2_000;

    /** Ticks between auto-eject attempts. */
    private static final int EJECT_INTERVAL = 10;

    /**
     * Network jobs and local jobs both use this slot; localJob records which one currently owns
     * it.
     */
    private final JobSlot slot;

    @Nullable
    private BlockPos owner;

    private final ItemStackHandler input = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(final int slot) {
            setChanged();
        }
    };

    private final ItemStackHandler output = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(final int slot) {
            setChanged();
        }
    };

    private final BitEnergyStorage energy = new BitEnergyStorage(ENERGY_CAPACITY, ENERGY_MAX_RECEIVE, 0, this::setChanged);

    /** Per-face modes, indexed by {@link Direction#ordinal()}. Default: top input, bottom output, other sides both. */
    private final SideMode[] sideModes = new SideMode[Direction.values().length];

    /** Periodically push finished items into neighbours on output sides. */
    private boolean autoEject;

    /** Whether the slot's current job was started locally from the input bucket. */
    private boolean localJob;

    /**
     * Only the local-job path updates this, so it starts as true and isPowered ignores it when no
     * local job runs.
     */
    private boolean powered = true;
    /**
     * Counts ticks only while auto-eject is on; it resets after each eject attempt.
     */
    private int ejectCooldown;

    public BitMachineBlockEntity(final BlockPos pos, final BlockState state) {
        super(ModBlockEntities.BIT_MACHINE.get(), pos, state);
        // Falls back to CRUSHER when the block is not a BitMachineBlock, so the slot always has a
        // type.
        final var type = state.getBlock() instanceof BitMachineBlock machine ? machine.getMachineType() : MachineType.CRUSHER;
        // The tier supplier reads the block state each time it is called, so the slot follows the
        // tier of the current block state.
        this.slot = new JobSlot(type, false, () -> Tier.of(getBlockState()), this::setChanged);
        for (final var direction : Direction.values()) {
            sideModes[direction.ordinal()] = direction == Direction.UP ? SideMode.INPUT
                    : direction == Direction.DOWN ? SideMode.OUTPUT : SideMode.BOTH;
        }
    }

    public static void serverTick(final Level level, final BlockPos pos, final BlockState state, final BitMachineBlockEntity machine) {
        // While a local job runs, the network tick is skipped, so the network cannot drive the
        // slot until that job ends.
        if (machine.localJob) {
            machine.workLocally(level);
        } else {
            machine.slot.tick(level, machine.owner);
            // A local job can start in the same tick the network path left the slot idle; the
            // local path first advances it on the next tick.
            if (machine.slot.isIdle()) {
                machine.startLocalJob(level);
            }
        }

        // With EJECT_INTERVAL at 10, an enabled machine tries to eject on every 10th tick.
        if (machine.autoEject && ++machine.ejectCooldown >= EJECT_INTERVAL) {
            machine.ejectCooldown = 0;
            machine.eject(level, pos);
        }
    }

    /** Starts a fresh batch from the input bucket, on the machine's own energy. */
    private void startLocalJob(final Level level) {
        final var stack = input.getStackInSlot(0);
        if (stack.isEmpty()) {
            return;
        }
        final var recipe = ProcessingRecipes.forInput(level, slot.type(), stack.getItem());
        if (recipe == null) {
            return;
        }
        // Only start as many batches as the output bucket can take.
        final var result = recipe.output();
        final var current = output.getStackInSlot(0);
        // Room left in the output bucket: a full stack if it is empty, the rest of the stack if it
        // holds the same item and components, else 0. For example, 40 of a 64-stack item leaves
        // 24.
        final int room = current.isEmpty() ? result.getMaxStackSize()
                : ItemStack.isSameItemSameComponents(current, result) ? result.getMaxStackSize() - current.getCount() : 0;
        // Takes the smallest of the slot's batch size, whole input batches and whole result
        // batches that fit. With batch size 4, 10 inputs at 3 per batch and 24 room at 2 per
        // result: min(4, 3, 12) = 3.
        final int batches = Math.min(slot.batchSize(),
                Math.min(stack.getCount() / recipe.inputCount(), room / result.getCount()));
        if (batches <= 0) {
            return;
        }
        // Removes exactly the input for the chosen batches and hands it to the slot with the
        // recipe.
        final var consumed = input.extractItem(0, recipe.inputCount() * batches, false);
        slot.start(recipe, batches, consumed);
        // Sends later ticks down the local path until the job ends.
        this.localJob = true;
        setChanged();
    }

    /** Energy draw for a local job: the machine's own FE first, the mainframe bank as backup. */
    private void workLocally(final Level level) {
        if (slot.isWorking()) {
            final int needed = slot.energyPerTick();
            // The simulated draw must cover the whole amount, so a buffer that is too low loses
            // nothing and falls through to the mainframe.
            powered = energy.consume(needed, true) == needed;
            if (powered) {
                energy.consume(needed, false);
            } else if (owner != null && level.isLoaded(owner)
                    && level.getBlockEntity(owner) instanceof FactoryMainframeCoreBlockEntity mainframe) {
                // The mainframe's answer decides power, and it is also given the slot's per-tick
                // compute. With no loaded mainframe, powered stays false.
                powered = mainframe.drawResources(needed, slot.computePerTick());
            }
            // The slot is advanced on every working tick; the powered flag passed in says whether
            // energy was paid.
            slot.advance(powered);
        }
        // Checked after advancing, so a job that finishes on this tick hands back its results on
        // the same tick.
        if (!slot.isWorking()) {
            // Return kept input and the result to the buckets; anything that does not fit is dropped.
            spill(level, input.insertItem(0, slot.takeKeptInput(), false));
            spill(level, output.insertItem(0, slot.takeOutput(), false));
            this.localJob = false;
            setChanged();
        }
    }

    /** Drops a leftover stack just above the machine. */
    private void spill(final Level level, final ItemStack stack) {
        if (!stack.isEmpty()) {
            // Drops one block above the machine rather than inside it.
            Containers.dropItemStack(level, worldPosition.getX(), worldPosition.getY() + 1, worldPosition.getZ(), stack);
        }
    }

    private void eject(final Level level, final BlockPos pos) {
        // The output is read again for each face, because an earlier face may have taken part of
        // it; the loop stops once the bucket is empty.
        for (final var direction : Direction.values()) {
            final var stack = output.getStackInSlot(0);
            if (stack.isEmpty()) {
                return;
            }
            if (!sideModes[direction.ordinal()].allowsOutput()) {
                continue;
            }
            final var target = level.getCapability(Capabilities.ItemHandler.BLOCK, pos.relative(direction),
                    direction.getOpposite());
            if (target != null) {
                // insertItemStacked returns the part that did not fit, which becomes the new
                // output stack.
                output.setStackInSlot(0, ItemHandlerHelper.insertItemStacked(target, stack, false));
            }
        }
    }

    // ── State ──────────────────────────────────────────────────────────

    public JobSlot getSlot() {
        return slot;
    }

    public ItemStackHandler getInputHandler() {
        return input;
    }

    public ItemStackHandler getOutputHandler() {
        return output;
    }

    public BitEnergyStorage getEnergyStorage() {
        return energy;
    }

    /**
     * Reports true whenever no local job runs, because powered only tracks the local path.
     */
    public boolean isPowered() {
        return powered || !localJob;
    }

    public boolean isLocalJob() {
        return localJob;
    }

    public SideMode getSideMode(final Direction side) {
        return sideModes[side.ordinal()];
    }

    public void setSideMode(final Direction side, final SideMode mode) {
        sideModes[side.ordinal()] = mode;
        setChanged();
        if (level != null && !level.isClientSide) {
            // The handlers returned by getSidedItemHandler keep the side modes they were built
            // with, so capabilities are invalidated here to make neighbours fetch a new handler.
            // This runs on the server only.
            level.invalidateCapabilities(worldPosition);
        }
    }

    public boolean isAutoEject() {
        return autoEject;
    }

    public void setAutoEject(final boolean autoEject) {
        this.autoEject = autoEject;
        setChanged();
    }

    public IItemHandler getSidedItemHandler(@Nullable final Direction side) {
        // A null side gets full access. Side access is read once here and captured, so this
        // handler does not follow later mode changes.
        final boolean mayInsert = side == null || getSideMode(side).allowsInput();
        final boolean mayExtract = side == null || getSideMode(side).allowsOutput();
        return new IItemHandler() {
            @Override
            public int getSlots() {
                return 2;
            }

            @Override
            public ItemStack getStackInSlot(final int slot) {
                // Slot 0 shows the input bucket and any other index shows the output bucket;
                // insertion only reaches slot 0 and extraction only reaches slot 1.
                return slot == 0 ? input.getStackInSlot(0) : output.getStackInSlot(0);
            }

            @Override
            public ItemStack insertItem(final int slot, final ItemStack stack, final boolean simulate) {
                return slot == 0 && mayInsert ? input.insertItem(0, stack, simulate) : stack;
            }

            @Override
            public ItemStack extractItem(final int slot, final int amount, final boolean simulate) {
                return slot == 1 && mayExtract ? output.extractItem(0, amount, simulate) : ItemStack.EMPTY;
            }

            @Override
            public int getSlotLimit(final int slot) {
                return 64;
            }

            @Override
            public boolean isItemValid(final int slot, final ItemStack stack) {
                return slot == 0 && mayInsert;
            }
        };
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

    /** Spills the buckets and any in-progress job. */
    public void dropContents(final Level level, final BlockPos pos) {
        // The in-progress job is drained first, then both buckets; the buckets are then emptied so
        // their stacks are not dropped twice.
        for (final var stack : slot.drain()) {
            Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack);
        }
        Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), input.getStackInSlot(0));
        Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), output.getStackInSlot(0));
        input.setStackInSlot(0, ItemStack.EMPTY);
        output.setStackInSlot(0, ItemStack.EMPTY);
    }

    // ── Presentation ───────────────────────────────────────────────────

    public Component describe() {
        // The display name is the machine type's translation key followed by the tier, for example
        // " T2".
        final var name = Component.translatable("machine_type.ixvovel." + slot.type().getSerializedName())
                .append(" T" + slot.tier());
        if (slot.isWorking()) {
            // Progress is shown as a rounded percentage, so a fraction of 0.456 shows as 46.
            return Component.translatable("message.ixvovel.machine_working", name, slot.pendingOutput().getHoverName(),
                    Math.round(slot.progressFraction() * 100.0F));
        }
        // When not working, it reports unlinked if no owner is set and idle otherwise.
        return owner == null ? Component.translatable("message.ixvovel.machine_unlinked", name)
                : Component.translatable("message.ixvovel.machine_idle", name);
    }

    // ── Persistence ────────────────────────────────────────────────────

    @Override
    protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Slot", slot.save(registries));
        tag.put("Input", input.serializeNBT(registries));
        tag.put("Output", output.serializeNBT(registries));
        tag.put("Energy", energy.serializeNBT(registries));
        // Side modes are stored as one byte per face, holding the mode ordinal in Direction
        // ordinal order.
        final var modes = new byte[sideModes.length];
        for (int i = 0; i < modes.length; i++) {
            modes[i] = (byte) sideModes[i].ordinal();
        }
        tag.putByteArray("Sides", modes);
        tag.putBoolean("AutoEject", autoEject);
        tag.putBoolean("LocalJob", localJob);
        if (owner != null) {
            tag.put("Owner", NbtUtils.writeBlockPos(owner));
        }
    }

    @Override
    protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        slot.load(tag.getCompound("Slot"), registries);
        input.deserializeNBT(registries, tag.getCompound("Input"));
        output.deserializeNBT(registries, tag.getCompound("Output"));
        // Without an Energy tag the buffer keeps the state it was built with.
        if (tag.contains("Energy")) {
            energy.deserializeNBT(registries, tag.get("Energy"));
        }
        final var modes = tag.getByteArray("Sides");
        // Bounded by both lengths, so a missing or short array leaves the remaining faces at their
        // defaults.
        for (int i = 0; i < sideModes.length && i < modes.length; i++) {
            sideModes[i] = SideMode.byOrdinal(modes[i]);
        }
        this.autoEject = tag.getBoolean("AutoEject");
        // Restoring this flag keeps a saved local job on the local path after a reload, so the
        // network does not tick it.
        this.localJob = tag.getBoolean("LocalJob");
        this.owner = NbtUtils.readBlockPos(tag, "Owner").orElse(null);
    }
}
