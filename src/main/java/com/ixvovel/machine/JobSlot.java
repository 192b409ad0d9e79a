package com.ixvovel.machine;

import com.ixvovel.block.entity.FactoryMainframeCoreBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * One machine process running one job at a time.
 *
 * While working, each tick draws the job's energy and compute from the
 * mainframe core at the given position; progress only advances when paid.
 * A finished job moves its output and kept input into buffers that are
 * emptied through {@link #takeOutput()} and {@link #takeKeptInput()}.
 */
public class JobSlot {

    private final MachineType type;
    private final boolean virtual;
    private final Runnable onChanged;

    /** Source of the current tier, read each time it is needed. */
    private final IntSupplier tier;

    private ItemStack jobOutput = ItemStack.EMPTY;
    private ItemStack jobKeptInput = ItemStack.EMPTY;
    private int jobBatches = 1;
    private int ticksTotal;
    private int progress;

    private ItemStack outputBuffer = ItemStack.EMPTY;
    private ItemStack keptInputBuffer = ItemStack.EMPTY;

    public JobSlot(MachineType type, boolean virtual, Runnable onChanged) {
        // Fixes the tier at 1 for the lifetime of the slot.
        this(type, virtual, () -> 1, onChanged);
    }

    public JobSlot(MachineType type, boolean virtual, IntSupplier tier, Runnable onChanged) {
        this.type = type;
        this.virtual = virtual;
        this.tier = tier;
        this.onChanged = onChanged;
    }

    public MachineType type() {
        return type;
    }

    public boolean isVirtual() {
        return virtual;
    }

    /** The current tier, clamped. */
    public int tier() {
        return Tier.clamp(tier.getAsInt());
    }

    /** Batches per cycle at the current tier. */
    public int batchSize() {
        return Tier.batchSize(tier());
    }

    /** No job running and nothing buffered. */
    public boolean isIdle() {
        return jobOutput.isEmpty() && outputBuffer.isEmpty() && keptInputBuffer.isEmpty();
    }

    /** A job is in progress. */
    public boolean isWorking() {
        return !jobOutput.isEmpty();
    }

    /** Output of the running job, or the buffered output when idle. */
    public ItemStack pendingOutput() {
        // A finished job leaves jobOutput empty, so the buffered result is shown until it is
        // taken.
        return isWorking() ? jobOutput : outputBuffer;
    }

    /** Compute drawn from the mainframe per tick; virtual slots draw twice as much. */
    public int computePerTick() {
        return virtual ? 2 : 1;
    }

    public void start(ProcessingRecipe recipe) {
        start(recipe, 1, ItemStack.EMPTY);
    }

    /** Start a job of {@code batches} recipe runs; {@code input} is kept if the recipe keeps its input. */
    public void start(ProcessingRecipe recipe, int batches, ItemStack input) {
        start(recipe, batches, input, 1.0F);
    }

    /** {@code speedBoost} multiplies the tier speed when computing the job's length. */
    public void start(ProcessingRecipe recipe, int batches, ItemStack input, float speedBoost) {
        // Output count is recipe count times batches. For example, 2 per run with 4 batches gives
        // 8.
        jobOutput = recipe.output().copyWithCount(recipe.output().getCount() * batches);
        // The input is copied, so later changes to the caller's stack don't alter what is handed
        // back.
        jobKeptInput = recipe.keepsInput() ? input.copy() : ItemStack.EMPTY;
        jobBatches = batches;
        // Job length is recipe ticks divided by tier speed times boost. For example, 200 / (2 ×
        // 1.25) = 80 ticks. The floor of 1 means every job lasts at least one tick.
        ticksTotal = Math.max(1, Math.round(recipe.ticks() / (Tier.speed(tier()) * speedBoost)));
        progress = 0;
        onChanged.run();
    }

    public void tick(Level level, @Nullable BlockPos mainframePos) {
        // Without a mainframe position no resources are drawn and progress stays put.
        if (!isWorking() || mainframePos == null) return;
        // Pay this tick's energy and compute from the mainframe; an unpaid tick makes no progress.
        if (level.getBlockEntity(mainframePos) instanceof FactoryMainframeCoreBlockEntity mainframe) {
            // A block entity at that position that isn't a mainframe core also leaves the tick
            // unpaid and unadvanced.
            advance(mainframe.drawResources(energyPerTick(), computePerTick()));
        }
    }

    /** The machine type's energy cost per tick, times the batches in the job. */
    public int energyPerTick() {
        // Cost scales with batches. For example, a crusher job of 4 batches draws 20 × 4 = 80 per
        // tick.
        return type.energyPerTick() * jobBatches;
    }

    /** Progress one tick if paid; on completion moves output and kept input into the buffers. */
    public void advance(boolean paid) {
        if (!isWorking() || !paid) return;
        progress++;
        // Buffers are assigned, not merged, so anything still buffered is replaced.
        if (progress >= ticksTotal) {
            outputBuffer = jobOutput;
            keptInputBuffer = jobKeptInput;
            jobOutput = ItemStack.EMPTY;
            jobKeptInput = ItemStack.EMPTY;
            // ticksTotal is kept, so progressFraction reads 0 after completion rather than
            // dividing by zero.
            progress = 0;
        }
        onChanged.run();
    }

    public ItemStack takeOutput() {
        ItemStack out = outputBuffer;
        outputBuffer = ItemStack.EMPTY;
        // Listeners are notified only when something was actually taken.
        if (!out.isEmpty()) onChanged.run();
        return out;
    }

    public void returnOutput(ItemStack remainder) {
        // Puts back whatever the caller could not place. An empty stack simply clears the buffer.
        outputBuffer = remainder;
        onChanged.run();
    }

    public ItemStack takeKeptInput() {
        ItemStack out = keptInputBuffer;
        keptInputBuffer = ItemStack.EMPTY;
        if (!out.isEmpty()) onChanged.run();
        return out;
    }

    public void returnKeptInput(ItemStack remainder) {
        keptInputBuffer = remainder;
        onChanged.run();
    }

    /** Everything that should fall out if the machine is broken open. */
    public List<ItemStack> drain() {
        List<ItemStack> items = new ArrayList<>();
        // The running job's output is not returned, since it was never produced. Its kept input is
        // returned.
        for (ItemStack stack : new ItemStack[]{outputBuffer, keptInputBuffer, jobKeptInput}) {
            if (!stack.isEmpty()) items.add(stack);
        }
        jobOutput = ItemStack.EMPTY;
        jobKeptInput = ItemStack.EMPTY;
        outputBuffer = ItemStack.EMPTY;
        keptInputBuffer = ItemStack.EMPTY;
        return items;
    }

    public float progressFraction() {
        // Guards a fresh slot and a loaded tag without Ticks, where ticksTotal is 0.
        return ticksTotal == 0 ? 0 : (float) progress / ticksTotal;
    }

    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Empty stacks are left out. Their keys are missing on load and parseOptional turns them
        // back into empty stacks.
        if (!jobOutput.isEmpty()) tag.put("Job", jobOutput.save(registries));
        if (!jobKeptInput.isEmpty()) tag.put("JobKept", jobKeptInput.save(registries));
        if (!outputBuffer.isEmpty()) tag.put("Output", outputBuffer.save(registries));
        if (!keptInputBuffer.isEmpty()) tag.put("Kept", keptInputBuffer.save(registries));
        tag.putInt("Batches", jobBatches);
        tag.putInt("Ticks", ticksTotal);
        tag.putInt("Progress", progress);
        return tag;
    }

    public void load(CompoundTag tag, HolderLookup.Provider registries) {
        jobOutput = ItemStack.parseOptional(registries, tag.getCompound("Job"));
        jobKeptInput = ItemStack.parseOptional(registries, tag.getCompound("JobKept"));
        outputBuffer = ItemStack.parseOptional(registries, tag.getCompound("Output"));
        keptInputBuffer = ItemStack.parseOptional(registries, tag.getCompound("Kept"));
        // Floors at 1 so a missing or zero value never zeroes the energy cost.
        jobBatches = Math.max(1, tag.getInt("Batches"));
        ticksTotal = tag.getInt("Ticks");
        progress = tag.getInt("Progress");
    }
}
