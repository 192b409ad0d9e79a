package com.ixvovel.block.entity;

import com.ixvovel.block.FactoryMainframeCoreBlock;
import com.ixvovel.item.CrafterCardItem;
import com.ixvovel.machine.Tier;
import com.ixvovel.network.INetworkNode;
import com.ixvovel.registry.ModBlockEntities;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * Crafts items in the network from a ghost recipe while a Crafter Card is inserted.
 *
 * <p>
 * The ghost is a phantom 3x3 crafting grid holding one of each item per position. The assembler resolves the
 * ghost against the crafting recipes, pulls the ingredients from the linked mainframe's network and crafts,
 * returning any remainders to the network.
 *
 * <p>
 * The mainframe is paid for every tick of work. Output either sits in an internal slot for automation to pull
 * or, when the mainframe has a target for the product, goes back into the network.
 */
public class BitAssemblerBlockEntity extends BlockEntity implements INetworkNode {
    public static final int GRID_SIZE = 9;

    /**
     * Baseline ticks per crafted item at tier 1, halving per tier.
     */
    public static final int CRAFT_TICKS = 20;

    /**
     * Flat energy drawn from the mainframe per working tick, regardless of tier.
     */
    public static final int ENERGY_PER_TICK = 30;

    /**
     * Compute drawn per working tick.
     */
    public static final int COMPUTE_PER_TICK = 1;

    private static final int CHECK_INTERVAL = 10;

    /**
     * Status codes, described by {@link #describe()}.
     */
    public static final int STATUS_NO_CARD = 0;
    public static final int STATUS_UNLINKED = 1;
    public static final int STATUS_OFFLINE = 2;
    public static final int STATUS_NO_RECIPE = 3;
    public static final int STATUS_MISSING_INGREDIENTS = 4;
    public static final int STATUS_OUTPUT_FULL = 5;
    public static final int STATUS_CRAFTING = 6;
    public static final int STATUS_NO_POWER = 7;
    public static final int STATUS_TARGET_MET = 8;

    private static final String TAG_CARD = "Card";
    private static final String TAG_OUTPUT = "Output";
    private static final String TAG_GHOST = "Recipe";
    private static final String TAG_HELD = "Held";
    private static final String TAG_CRAFTING = "Crafting";
    private static final String TAG_PROGRESS = "Progress";
    private static final String TAG_OWNER = "Owner";

    /**
     * Holds at most one Crafter Card and nothing else.
     */
    private final ItemStackHandler card = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return stack.getItem() instanceof CrafterCardItem;
        }

        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    private final ItemStackHandler output = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    /**
     * Extraction-only view of the output slot for automation. Inserts bounce back whole and no
     * item is valid.
     */
    private final IItemHandler automationOutput = new IItemHandler() {
        @Override
        public int getSlots() {
            return 1;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return output.getStackInSlot(slot);
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            return stack;
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            return output.extractItem(slot, amount, simulate);
        }

        @Override
        public int getSlotLimit(int slot) {
            return output.getSlotLimit(slot);
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return false;
        }
    };

    /**
     * The ghost blueprint: one single item per cell, never an actual stack to craft with.
     */
    private final NonNullList<ItemStack> ghost = NonNullList.withSize(GRID_SIZE, ItemStack.EMPTY);

    /**
     * The ingredient stacks being spent on the job in progress, parallel to the ghost. Empty outside work.
     */
    private final NonNullList<ItemStack> held = NonNullList.withSize(GRID_SIZE, ItemStack.EMPTY);

    private ItemStack preview = ItemStack.EMPTY;
    /**
     * The preview is recomputed lazily on the next read after the ghost changes or the entity
     * loads.
     */
    private boolean previewDirty = true;

    private boolean crafting;
    private boolean forTarget;
    private int progress;
    private int idleTicks;
    private int status = STATUS_NO_CARD;

    @Nullable
    private BlockPos owner;

    public BitAssemblerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BIT_ASSEMBLER.get(), pos, state);
    }

    public ItemStackHandler getCardHandler() {
        return card;
    }

    public ItemStackHandler getOutputHandler() {
        return output;
    }

    public IItemHandler getAutomationOutputHandler() {
        return automationOutput;
    }

    public boolean hasCard() {
        return !card.getStackInSlot(0).isEmpty();
    }

    public ItemStack takeCard() {
        ItemStack stack = card.getStackInSlot(0);
        card.setStackInSlot(0, ItemStack.EMPTY);
        return stack;
    }

    public ItemStack getGhost(int index) {
        return ghost.get(index);
    }

    /**
     * Sets one ghost cell. Accepts stacks of any count but the ghost only ever stores exactly one of the item.
     */
    public void setGhost(int index, ItemStack stack) {
        ghost.set(index, stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1));
        previewDirty = true;
        // With the counter already at the interval, the next idle tick searches for work at once
        // instead of waiting up to 10 ticks.
        idleTicks = CHECK_INTERVAL;
        setChanged();
    }

    /**
     * @return the item the current blueprint would craft, or empty if it matches no recipe
     */
    public ItemStack getPreview() {
        if (previewDirty && level != null) {
            resolveGhostRecipe(level);
        }
        return preview;
    }

    public int getStatus() {
        return status;
    }

    /**
     * @return the job's progress in permille
     */
    public int getProgressPermille() {
        // Example: 5 craft ticks and progress 3 give 600. The cap holds 1000 if the tier dropped
        // mid-job.
        return crafting ? Math.min(1000, 1000 * progress / getCraftTicks()) : 0;
    }

    /**
     * @return the current tier's time per crafted item
     */
    public int getCraftTicks() {
        // Tier 1 gives 20, tier 2 gives 10 and tier 3 gives 5. From tier 6 on the shift gives 0,
        // so the floor of 1 also keeps the division above from being by zero.
        return Math.max(1, CRAFT_TICKS >> (Tier.of(getBlockState()) - 1));
    }

    /**
     * @return how many of each input item the ghost demands
     */
    public Map<Item, Integer> getIngredientCounts() {
        // Insertion order follows the ghost, so the network is checked and pulled in a stable
        // order.
        Map<Item, Integer> needed = new LinkedHashMap<>();
        for (ItemStack cell : ghost) {
            if (!cell.isEmpty()) {
                needed.merge(cell.getItem(), 1, Integer::sum);
            }
        }
        return needed;
    }

    /**
     * Resolves the ghost against the crafting recipes and refreshes the preview.
     */
    @Nullable
    private RecipeHolder<CraftingRecipe> resolveGhostRecipe(Level level) {
        previewDirty = false;

        CraftingInput input = CraftingInput.of(3, 3, ghost);
        // An empty grid skips the recipe lookup entirely.
        Optional<RecipeHolder<CraftingRecipe>> recipe = input.isEmpty()
                ? Optional.empty()
                : level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level);

        preview = recipe.map(holder -> holder.value().assemble(input, level.registryAccess())).orElse(ItemStack.EMPTY);
        // A recipe that matches but assembles nothing counts as no recipe.
        return preview.isEmpty() ? null : recipe.orElse(null);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, BitAssemblerBlockEntity assembler) {
        assembler.tick(level);
    }

    private void tick(Level level) {
        FactoryMainframeCoreBlockEntity mainframe = getMainframe();

        // The check order sets status priority: card, then link, then online. Only after these
        // does it work or search for work.
        if (!hasCard()) {
            status = STATUS_NO_CARD;
        } else if (mainframe == null) {
            status = STATUS_UNLINKED;
        } else if (!mainframe.getBlockState().getValue(FactoryMainframeCoreBlock.ONLINE)) {
            status = STATUS_OFFLINE;
        } else if (crafting) {
            work(level, mainframe);
        } else if (++idleTicks >= CHECK_INTERVAL) { // look for work only occasionally
            idleTicks = 0;
            tryStart(level, mainframe);
        }
    }

    /**
     * Checks the target or the output room, pulls the ingredients from the network and starts a job.
     */
    private void tryStart(Level level, FactoryMainframeCoreBlockEntity mainframe) {
        RecipeHolder<CraftingRecipe> recipe = resolveGhostRecipe(level);
        if (recipe == null) {
            status = STATUS_NO_RECIPE;
            return;
        }

        // A positive target sends the product to the network, so the output slot's room is not
        // checked in that case.
        int target = mainframe.getTargets().getOrDefault(preview.getItem(), 0);
        if (target > 0) {
            if (mainframe.networkCount(preview.getItem()) >= target) {
                status = STATUS_TARGET_MET;
                return;
            }
        } else if (!output.insertItem(0, preview, true).isEmpty()) {
            status = STATUS_OUTPUT_FULL;
            return;
        }

        // stock check first so a partial pull is never left spent
        Map<Item, Integer> needed = getIngredientCounts();
        for (Map.Entry<Item, Integer> entry : needed.entrySet()) {
            if (mainframe.networkCount(entry.getKey()) < entry.getValue()) {
                status = STATUS_MISSING_INGREDIENTS;
                return;
            }
        }

        Map<Item, ItemStack> taken = new LinkedHashMap<>();
        boolean complete = true;
        for (Map.Entry<Item, Integer> entry : needed.entrySet()) {
            ItemStack stack = mainframe.extractFromNetwork(entry.getKey(), entry.getValue());
            taken.put(entry.getKey(), stack);
            // The loop keeps going after a short pull so every taken stack is recorded and can be
            // returned.
            complete &= stack.getCount() >= entry.getValue();
        }

        if (complete) {
            for (int i = 0; i < GRID_SIZE; i++) {
                // Each used cell takes one item from the pooled stack of its item. Example: three
                // plank cells need 3 planks, and each cell splits off 1.
                held.set(i, ghost.get(i).isEmpty() ? ItemStack.EMPTY : taken.get(ghost.get(i).getItem()).split(1));
            }
            // The pulled stacks are re-matched, since they may differ from the ghost copies in
            // ways the recipe checks.
            complete = recipe.value().matches(CraftingInput.of(3, 3, held), level);
        }

        if (!complete) {
            // the pull came up short or no longer matches the recipe: return everything
            taken.values().forEach(stack -> giveBack(level, mainframe, stack));
            releaseHeld(level, mainframe);
            status = STATUS_MISSING_INGREDIENTS;
            return;
        }

        crafting = true;
        // The destination is fixed at start, so finish routes the result the same way even if the
        // target changes.
        forTarget = target > 0;
        progress = 0;
        status = STATUS_CRAFTING;
        setChanged();
    }

    /**
     * One work tick: pays the mainframe, then finishes the job once enough ticks have passed.
     */
    private void work(Level level, FactoryMainframeCoreBlockEntity mainframe) {
        if (progress < getCraftTicks()) {
            // Progress advances only on a paid tick. The pulled ingredients stay held while power
            // is short.
            if (!mainframe.drawResources(ENERGY_PER_TICK, COMPUTE_PER_TICK)) {
                status = STATUS_NO_POWER;
                return; // try again next tick
            }

            progress++;
            status = STATUS_CRAFTING;
            setChanged();
        }

        // This is checked apart from paying, so a job already at full progress retries finish each
        // tick at no cost.
        if (progress >= getCraftTicks()) {
            finish(level, mainframe);
        }
    }

    /**
     * Crafts the held ingredients into the output and returns the remainders to the network.
     */
    private void finish(Level level, FactoryMainframeCoreBlockEntity mainframe) {
        CraftingInput input = CraftingInput.of(3, 3, held);
        // The recipe is resolved from the held items, not the ghost, since the ghost may have been
        // edited mid-job.
        Optional<RecipeHolder<CraftingRecipe>> recipe = level.getRecipeManager()
                .getRecipeFor(RecipeType.CRAFTING, input, level);
        ItemStack result = recipe.map(holder -> holder.value().assemble(input, level.registryAccess())).orElse(ItemStack.EMPTY);

        if (result.isEmpty()) {
            releaseHeld(level, mainframe); // the grid stopped crafting mid-job: refund and idle
        } else {
            // A result bound for the network skips the output-room check.
            if (forTarget || output.insertItem(0, result, true).isEmpty()) {
                if (forTarget) {
                    giveBack(level, mainframe, result); // produce-target counts the network stock
                } else {
                    output.insertItem(0, result, false);
                }

                // The recipe is present here because the result is non-empty only when a recipe
                // matched.
                for (ItemStack remainder : recipe.get().value().getRemainingItems(input)) {
                    giveBack(level, mainframe, remainder);
                }
                held.clear();
            } else {
                // Crafting stays true, so work calls finish again next tick until the slot has
                // room.
                status = STATUS_OUTPUT_FULL; // hold everything until the automation pulls the product
                return;
            }
        }

        crafting = false;
        progress = 0;
        // The next idle tick looks for a new job straight away.
        idleTicks = CHECK_INTERVAL;
        setChanged();
    }

    private void releaseHeld(Level level, FactoryMainframeCoreBlockEntity mainframe) {
        held.forEach(stack -> giveBack(level, mainframe, stack));
        held.clear();
    }

    private void giveBack(Level level, FactoryMainframeCoreBlockEntity mainframe, ItemStack stack) {
        ItemStack rest = mainframe.insertIntoNetwork(stack);
        if (!rest.isEmpty()) {
            // Whatever the network refuses drops one block above the assembler.
            Containers.dropItemStack(level, worldPosition.getX(), worldPosition.getY() + 1, worldPosition.getZ(), rest);
        }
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

    @Nullable
    public FactoryMainframeCoreBlockEntity getMainframe() {
        // The isLoaded check keeps the lookup from loading the mainframe's chunk.
        return level != null && owner != null && level.isLoaded(owner)
                && level.getBlockEntity(owner) instanceof FactoryMainframeCoreBlockEntity mainframe ? mainframe : null;
    }

    /**
     * @return whether this assembler has a card and is linked to a mainframe that is online
     */
    public boolean isOperational() {
        FactoryMainframeCoreBlockEntity mainframe = getMainframe();
        return hasCard() && mainframe != null && mainframe.getBlockState().getValue(FactoryMainframeCoreBlock.ONLINE);
    }

    public long countInNetwork(Item item) {
        FactoryMainframeCoreBlockEntity mainframe = getMainframe();
        return isOperational() && mainframe != null ? mainframe.networkCount(item) : 0;
    }

    public ItemStack requestFromNetwork(Item item, int amount) {
        FactoryMainframeCoreBlockEntity mainframe = getMainframe();
        return isOperational() && mainframe != null ? mainframe.extractFromNetwork(item, amount) : ItemStack.EMPTY;
    }

    public ItemStack depositIntoNetwork(ItemStack stack) {
        FactoryMainframeCoreBlockEntity mainframe = getMainframe();
        return isOperational() && mainframe != null ? mainframe.insertIntoNetwork(stack) : stack;
    }

    /**
     * Spills everything free-floating. The ghost is just a blueprint and drops nothing.
     */
    public void dropContents(Level level, BlockPos pos) {
        // The ghost is left out because it holds only blueprint copies.
        Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), takeCard());
        Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), output.getStackInSlot(0));
        output.setStackInSlot(0, ItemStack.EMPTY);
        held.forEach(stack -> Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack));
        held.clear();
    }

    public Component describe() {
        // The numeric status becomes the key suffix, so renumbering the status constants changes
        // which text shows.
        return Component.translatable("gui.ixvovel.assembler_status." + status);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);

        tag.put(TAG_CARD, card.serializeNBT(registries));
        tag.put(TAG_OUTPUT, output.serializeNBT(registries));
        tag.put(TAG_GHOST, ContainerHelper.saveAllItems(new CompoundTag(), ghost, registries));
        tag.put(TAG_HELD, ContainerHelper.saveAllItems(new CompoundTag(), held, registries));

        tag.putBoolean(TAG_CRAFTING, crafting);
        tag.putBoolean("ForTarget", forTarget);
        tag.putInt(TAG_PROGRESS, progress);

        if (owner != null) {
            tag.put(TAG_OWNER, NbtUtils.writeBlockPos(owner));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);

        card.deserializeNBT(registries, tag.getCompound(TAG_CARD));
        output.deserializeNBT(registries, tag.getCompound(TAG_OUTPUT));

        // loadAllItems only fills slots present in the tag. Clearing first keeps emptied slots
        // from retaining stale stacks.
        ghost.clear();
        held.clear();
        ContainerHelper.loadAllItems(tag.getCompound(TAG_GHOST), ghost, registries);
        ContainerHelper.loadAllItems(tag.getCompound(TAG_HELD), held, registries);

        crafting = tag.getBoolean(TAG_CRAFTING);
        forTarget = tag.getBoolean("ForTarget");
        progress = tag.getInt(TAG_PROGRESS);
        previewDirty = true;

        // A missing Owner tag leaves the assembler unlinked. Dropped items have it removed, so
        // placed blocks start unlinked.
        owner = NbtUtils.readBlockPos(tag, TAG_OWNER).orElse(null);
    }
}
