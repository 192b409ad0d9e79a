package com.ixvovel.block.entity;

import com.ixvovel.block.BitGeneratorBlock;
import com.ixvovel.energy.BitEnergyStorage;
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
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * The bit generator: burns fuel into its OWN energy buffer and pushes that
 * energy to the bound mainframe's network and to adjacent consumers.
 *
 * <p>One fuel slot with any burnable item inside. Burning a unit takes exactly
 * its {@code getBurnTime} — same unit as a vanilla furnace — with energy per tick
 * scaled by tier. Redstone dust/block get custom burn times. With no fuel in the
 * slot, it drains 100 mB of lava from the network tank for 2000 ticks of burning.
 *
 * <p>Belt-safe I/O: automation reaches the slot through an extract-locked view,
 * so belts can feed a stocked generator but never siphon its fuel.
 */
public class BitGeneratorBlockEntity extends BlockEntity implements INetworkNode {
    /**
     * Internal buffer size. Burning pauses once less than one tick's output fits.
     */
    public static final int ENERGY_CAPACITY = 100_000;
    /**
     * The cap applies per pushInto call, so each receiver can get up to this much per tick.
     */
    public static final int MAX_OUTPUT_PER_TICK = 10_000;
    /** Energy per tick at the first tier. */
    public static final int BASE_ENERGY_PER_TICK = 80;
    private static final int REDSTONE_BURN_TICKS = 400;
    private static final int REDSTONE_BLOCK_BURN_TICKS = 3_600;
    public static final int LAVA_PER_BURN = 100;
    public static final int LAVA_BURN_TICKS = 2_000;

    private static final String TAG_ENERGY = "Energy";
    private static final String TAG_FUEL = "Fuel";
    private static final String TAG_BURN_TIME = "BurnTime";
    private static final String TAG_BURN_TOTAL = "BurnTotal";
    private static final String TAG_OWNER = "Owner";

    private final BitEnergyStorage energy = new BitEnergyStorage(
            ENERGY_CAPACITY, 0, MAX_OUTPUT_PER_TICK, this::setChanged);

    /** Fuel slot: anything with a burn value, one stack. Automation goes
     *  through the extract-locked automationFuel view instead. */
    private final ItemStackHandler fuel = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return burnTicks(stack) > 0;
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };
    private final IItemHandler automationFuel = new IItemHandler() {
        @Override
        public int getSlots() {
            return fuel.getSlots();
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return fuel.getStackInSlot(slot);
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            // Automation inserts through fuel.insertItem, so only stacks with a burn value can be
            // fed in.
            return fuel.insertItem(slot, stack, simulate);
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            // Locked while burnable: only non-fuel leftovers (such as empty
            // buckets) may come out automatically.
            return burnTicks(fuel.getStackInSlot(slot)) > 0 ? ItemStack.EMPTY
                    : fuel.extractItem(slot, amount, simulate);
        }

        @Override
        public int getSlotLimit(int slot) {
            return fuel.getSlotLimit(slot);
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return fuel.isItemValid(slot, stack);
        }
    };
    private int burnTime;
    private int burnTotal;
    @Nullable
    private BlockPos owner;

    public BitGeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BIT_GENERATOR.get(), pos, state);
    }

    /** Burn ticks for a stack: custom values for redstone, furnace rules otherwise. */
    public static int burnTicks(ItemStack stack) {
        if (stack.isEmpty()) {
            return 0;
        }
        if (stack.is(Items.REDSTONE)) {
            return REDSTONE_BURN_TICKS;
        }
        if (stack.is(Items.REDSTONE_BLOCK)) {
            return REDSTONE_BLOCK_BURN_TICKS;
        }
        // Every other stack uses the regular furnace burn time, and 0 means it is not fuel.
        return stack.getBurnTime(RecipeType.SMELTING);
    }

    public int getEnergyPerTick() {
        // Tier 1 gives 80, tier 2 gives 240 and tier 3 gives 640. Any other tier value gets the
        // base 80.
        return switch (Tier.of(getBlockState())) {
            case 2 -> BASE_ENERGY_PER_TICK * 3;
            case 3 -> BASE_ENERGY_PER_TICK * 8;
            default -> BASE_ENERGY_PER_TICK;
        };
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, BitGeneratorBlockEntity generator) {
        // Burning runs before distributing, so energy made this tick can leave in the same tick.
        generator.burn();
        generator.distribute(level, pos);

        boolean burning = generator.burnTime > 0;
        // The block state is set only when LIT actually flips, which avoids a block update every
        // tick.
        if (state.getValue(BitGeneratorBlock.LIT) != burning) {
            level.setBlock(pos, state.setValue(BitGeneratorBlock.LIT, burning), Block.UPDATE_ALL);
        }
    }

    /** Burns one tick's worth of fuel when there is room to generate. */
    private void burn() {
        int per = getEnergyPerTick();
        // A whole tick's output must fit. At 80/tick with 99_950 stored, nothing burns, and the
        // current unit pauses as well.
        if (energy.getMaxEnergyStored() - energy.getEnergyStored() < per) {
            return; // full: the fuel waits instead of burning into the void
        }
        // A new unit is taken only once the previous one is fully burnt.
        if (burnTime <= 0) {
            // New fuel unit (furnace model: one whole unit burns its exact time).
            ItemStack fuelStack = fuel.getStackInSlot(0);
            int ticks = burnTicks(fuelStack);
            if (ticks > 0) {
                // The remainder is read before the shrink. Once the stack reaches zero, its item
                // reports no remainder, so a lava bucket would leave no bucket.
                ItemStack leftover = fuelStack.getCraftingRemainingItem();
                fuelStack.shrink(1);
                fuel.setStackInSlot(0, fuelStack.isEmpty() ? leftover : fuelStack);
            } else if (drainNetworkLava()) {
                ticks = LAVA_BURN_TICKS;
            } else {
                return; // no fuel, no lava
            }
            burnTime = ticks;
            // burnTotal keeps the unit's full length for the progress readouts.
            burnTotal = ticks;
        }
        burnTime--;
        energy.generate(per);
        setChanged();
    }

    /** Fallback fuel: drains 100 mB of the bound network's lava when nothing in
     *  the slot is fuel. */
    private boolean drainNetworkLava() {
        if (level == null || owner == null || !level.isLoaded(owner)
                || !(level.getBlockEntity(owner) instanceof FactoryMainframeCoreBlockEntity core)) {
            return false;
        }
        FluidStack needed = new FluidStack(Fluids.LAVA, LAVA_PER_BURN);
        // The simulated drain guards against partial drains: it needs the full 100 mB, or no lava
        // is taken at all.
        if (core.getFluidHandler().drain(needed, IFluidHandler.FluidAction.SIMULATE).getAmount() < LAVA_PER_BURN) {
            return false;
        }
        core.getFluidHandler().drain(needed, IFluidHandler.FluidAction.EXECUTE);
        return true;
    }

    /** Pushes held energy to the bound network (priority) and adjacent consumers. */
    private void distribute(Level level, BlockPos pos) {
        if (energy.getEnergyStored() <= 0) {
            return;
        }
        // The network is served first, and neighbours get whatever is left.
        if (owner != null && level.isLoaded(owner)
                && level.getBlockEntity(owner) instanceof FactoryMainframeCoreBlockEntity core) {
            pushInto(core.getEnergyStorage());
        }
        for (Direction side : Direction.values()) {
            if (energy.getEnergyStored() <= 0) {
                return;
            }
            // The neighbour is asked from the face touching this block.
            IEnergyStorage neighbour = level.getCapability(
                    Capabilities.EnergyStorage.BLOCK, pos.relative(side), side.getOpposite());
            if (neighbour != null && neighbour.canReceive()) {
                pushInto(neighbour);
            }
        }
    }

    private void pushInto(IEnergyStorage target) {
        // Example: with 25_000 stored, each receiver is offered at most 10_000.
        int offered = Math.min(energy.getEnergyStored(), MAX_OUTPUT_PER_TICK);
        int accepted = target.receiveEnergy(offered, false);
        if (accepted > 0) {
            // Only what the receiver accepted is removed from the buffer.
            energy.consume(accepted, false);
        }
    }

    public BitEnergyStorage getEnergyStorage() {
        return energy;
    }

    public ItemStackHandler getFuelHandler() {
        return fuel;
    }

    /** Empties the fuel slot and returns its former contents to the caller. */
    public ItemStack takeFuel() {
        // The returned stack is the one the slot held; the slot is then set to EMPTY.
        ItemStack stack = fuel.getStackInSlot(0);
        fuel.setStackInSlot(0, ItemStack.EMPTY);
        return stack;
    }

    public IItemHandler getAutomationFuelHandler() {
        return automationFuel;
    }

    /** Remaining burn of the current fuel unit, 0-1000. */
    public int getBurnPermille() {
        // The long multiply keeps 1000 × burnTime from overflowing. 500 left of 2000 gives 250.
        return burnTotal <= 0 ? 0 : (int) (1000L * burnTime / burnTotal);
    }

    public boolean isBurning() {
        return burnTime > 0;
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

    public void dropContents(Level level, BlockPos pos) {
        Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), fuel.getStackInSlot(0));
        fuel.setStackInSlot(0, ItemStack.EMPTY);
    }

    /** What a tooltip shows: energy, flow, fuel, burn progress. */
    public Component describe() {
        ItemStack fuelStack = fuel.getStackInSlot(0);
        return Component.translatable("message.ixvovel.generator_status",
                Tier.of(getBlockState()),
                energy.getEnergyStored(), energy.getMaxEnergyStored(),
                isBurning() ? getEnergyPerTick() : 0,
                fuelStack.isEmpty()
                        ? Component.translatable("message.ixvovel.generator_no_fuel")
                        : Component.literal(fuelStack.getCount() + "x ").append(fuelStack.getHoverName()),
                burnTotal == 0 ? 0 : Math.round(100f * burnTime / burnTotal));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put(TAG_ENERGY, energy.serializeNBT(registries));
        tag.put(TAG_FUEL, fuel.serializeNBT(registries));
        // The burn state is saved so a half-burnt unit resumes after a reload instead of being
        // lost.
        tag.putInt(TAG_BURN_TIME, burnTime);
        tag.putInt(TAG_BURN_TOTAL, burnTotal);
        if (owner != null) {
            tag.put(TAG_OWNER, NbtUtils.writeBlockPos(owner));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Without an energy tag, the buffer keeps its freshly constructed state.
        if (tag.contains(TAG_ENERGY)) {
            energy.deserializeNBT(registries, tag.get(TAG_ENERGY));
        }
        fuel.deserializeNBT(registries, tag.getCompound(TAG_FUEL));
        // Missing burn tags read as 0, meaning not burning.
        burnTime = tag.getInt(TAG_BURN_TIME);
        burnTotal = tag.getInt(TAG_BURN_TOTAL);
        owner = NbtUtils.readBlockPos(tag, TAG_OWNER).orElse(null);
    }
}
