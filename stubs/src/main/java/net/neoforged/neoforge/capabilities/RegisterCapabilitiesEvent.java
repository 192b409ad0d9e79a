// Stand-in of NeoForge's net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent (written from IxvoVel's calls; not the real implementation).
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

/** Posted on the mod bus once at load; the constructor adds the vanilla providers (chest items, lava cauldron). */
public class RegisterCapabilitiesEvent extends Event {
    public RegisterCapabilitiesEvent() {
        // Each chest exposes only its own 27 slots, and no other vanilla container gets an item
        // handler here; NeoForge's provider wraps a double chest's combined container and also
        // covers barrels, hoppers, furnaces and others.
        registerBlockEntity(Capabilities.ItemHandler.BLOCK, BlockEntityType.CHEST, (chest, side) -> new ContainerHandler(chest));
        // Only lava is handled here; NeoForge's cauldron wrapper also fills and drains water
        // cauldrons.
        registerBlock(Capabilities.FluidHandler.BLOCK, (level, pos, state, be, side) -> new CauldronHandler(level, pos),
                Blocks.CAULDRON, Blocks.LAVA_CAULDRON);
    }

    public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider, Block... blocks) {
        for (Block block : blocks) capability.register(block, provider);
    }

    /** Registers for every valid block of the type; the provider sees only block entities of that type. */
    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BE> type,
                                                                   ICapabilityProvider<? super BE, C, T> provider) {
        IBlockCapabilityProvider<T, C> adapted = (level, pos, state, be, context) ->
                be != null && be.getType() == type ? provider.getCapability((BE) be, context) : null;
        for (Block block : type.getValidBlocks()) capability.register(block, adapted);
    }

    /** Items of a vanilla container (NeoForge's InvWrapper). */
    private record ContainerHandler(Container container) implements IItemHandler {
        @Override
        public int getSlots() {
            return container.getContainerSize();
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return container.getItem(slot);
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            // No canPlaceItem check is made and isItemValid always answers true; NeoForge's
            // InvWrapper asks the container's canPlaceItem for both.
            if (stack.isEmpty()) return ItemStack.EMPTY;
            ItemStack existing = container.getItem(slot);
            int room = Math.min(getSlotLimit(slot), stack.getMaxStackSize());
            if (!existing.isEmpty()) {
                if (!ItemStack.isSameItemSameComponents(stack, existing)) return stack;
                room -= existing.getCount();
            }
            int moved = Math.min(Math.max(room, 0), stack.getCount());
            if (moved == 0) return stack;
            if (!simulate) {
                container.setItem(slot, stack.copyWithCount(existing.getCount() + moved));
                container.setChanged();
            }
            return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            ItemStack existing = container.getItem(slot);
            if (amount <= 0 || existing.isEmpty()) return ItemStack.EMPTY;
            int taken = Math.min(amount, existing.getCount());
            if (simulate) return existing.copyWithCount(taken);
            ItemStack result = container.removeItem(slot, taken);
            container.setChanged();
            return result;
        }

        @Override
        public int getSlotLimit(int slot) {
            return container.getMaxStackSize();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return true;
        }
    }

    /** A cauldron as one 1000 mB lava tank: filling a plain one makes it a lava cauldron, draining empties it. */
    private record CauldronHandler(Level level, BlockPos pos) implements IFluidHandler {
        private static final int AMOUNT = 1000;

        private boolean full() {
            return level.getBlockState(pos).is(Blocks.LAVA_CAULDRON);
        }

        @Override
        public int getTanks() {
            return 1;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            return full() ? new FluidStack(Fluids.LAVA, AMOUNT) : FluidStack.EMPTY;
        }

        @Override
        public int getTankCapacity(int tank) {
            return AMOUNT;
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            return stack.is(Fluids.LAVA);
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            if (full() || !resource.is(Fluids.LAVA) || resource.getAmount() < AMOUNT) return 0;
            if (action == FluidAction.EXECUTE) level.setBlockAndUpdate(pos, Blocks.LAVA_CAULDRON.defaultBlockState());
            return AMOUNT;
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            return resource.is(Fluids.LAVA) ? drain(resource.getAmount(), action) : FluidStack.EMPTY;
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            if (!full() || maxDrain < AMOUNT) return FluidStack.EMPTY;
            if (action == FluidAction.EXECUTE) level.setBlockAndUpdate(pos, Blocks.CAULDRON.defaultBlockState());
            return new FluidStack(Fluids.LAVA, AMOUNT);
        }
    }
}
