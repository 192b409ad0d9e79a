package com.ixvovel.block.entity;

import com.ixvovel.item.ProcessorCardItem;
import com.ixvovel.machine.JobSlot;
import com.ixvovel.machine.MachineType;
import com.ixvovel.machine.Tier;
import com.ixvovel.network.INetworkNode;
import com.ixvovel.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Turns Bits into compute. The rack is an {@link INetworkNode}: while linked to a
 * {@link FactoryMainframeCoreBlockEntity} it asks the mainframe each tick to generate compute,
 * spending the mainframe's Bits and filling its shared compute pool.
 *
 * <p>Tier scales the generation rate and the card capacity. Processor cards are inserted/ejected and execute jobs.
 */
public class ServerRackBlockEntity extends BlockEntity implements INetworkNode {

    /** Nominal card capacity. The effective cap ({@link #getMaxCards()}) grows with tier. */
    public static final int MAX_CARDS = 4;

    /** Bit (FE-equivalent) drawn from the mainframe per rack tick at the base rate. */
    public static final int ENERGY_PER_TICK = 40;
    /** Baseline compute per tick, before tier scaling. */
    public static final int COMPUTE_PER_TICK = 4;

    /** Status codes; each has a matching {@code gui.ixvovel.rack_status.<id>} translation. */
    public static final int STATUS_UNLINKED = 0;
    public static final int STATUS_NO_POWER = 1;
    public static final int STATUS_STANDBY = 2;
    public static final int STATUS_GENERATING = 3;

    /**
     * Slot index is the list position. Every add or remove must touch cardTiers at the same index,
     * or getCardStack and saveAdditional pair a card with another card's tier.
     */
    private final List<JobSlot> cards = new ArrayList<>();
    /** Each card's tier, kept parallel to {@link #cards}. */
    private final List<Integer> cardTiers = new ArrayList<>();
    /**
     * Mainframe position set through setNetworkOwner; null means unlinked. It is passed as-is to
     * each card's tick, null included.
     */
    @Nullable private BlockPos owner;
    /** True while the mainframe generated compute during the last tick. */
    private boolean generating;
    /** {@link #STATUS_UNLINKED}/{@link #STATUS_NO_POWER}/{@link #STATUS_STANDBY}/{@link #STATUS_GENERATING} as of the last tick. */
    private int status = STATUS_UNLINKED;

    public ServerRackBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SERVER_RACK.get(), pos, state);
    }

    /**
     * Both fields are reset before the lookup, so a mainframe that is gone or replaced shows as
     * UNLINKED on the very next tick.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, ServerRackBlockEntity rack) {
        rack.generating = false;
        rack.status = STATUS_UNLINKED;

        // Generate compute through the linked mainframe, if it's there.
        if (rack.owner != null && level.getBlockEntity(rack.owner) instanceof FactoryMainframeCoreBlockEntity mainframe) {
            // The free-space check below runs after this call, so it sees the buffer after this
            // tick's attempt.
            rack.generating = mainframe.generateCompute(rack.getEnergyPerTick(), rack.getComputePerTick());
            // Without generation, a compute buffer too full for one tick's output means standby; otherwise no power.
            boolean standby = mainframe.getComputeStorage().getMaxComputeStored() - mainframe.getComputeStorage().getComputeStored()
                    < rack.getComputePerTick();
            // Example for T1 (4 compute per tick): max 1000 and stored 998 leaves 2 free, and 2 <
            // 4 gives STANDBY. With 500 stored and no generation, the status is NO_POWER.
            rack.status = rack.generating ? STATUS_GENERATING : (standby ? STATUS_STANDBY : STATUS_NO_POWER);
        }

        // Cards tick whether or not the rack is linked or generating.
        for (JobSlot card : rack.cards) {
            card.tick(level, rack.owner);
        }
    }

    /** Inserted cards in install order; the slot index is the card's position in this list. */
    public List<JobSlot> getCardSlots() {
        return Collections.unmodifiableList(cards);
    }

    /** Card capacity scales with tier: T1 = {@link #MAX_CARDS}, T2 = 6, T3 = 8. */
    public int getMaxCards() {
        // T1 gives 4 + 0 = 4, T2 gives 6 and T3 gives 8. A lower cap does not evict cards already
        // installed; it only makes insertCard refuse.
        return MAX_CARDS + 2 * (Tier.of(getBlockState()) - 1);
    }

    /** Compute this rack adds to the shared pool each tick. Higher tier = more compute per tick. */
    public int getComputePerTick() {
        return switch (Tier.of(getBlockState())) {
            case 2 -> COMPUTE_PER_TICK * 3;        // T2: 12/tick
            case 3 -> COMPUTE_PER_TICK * 8;        // T3: 32/tick
            default -> COMPUTE_PER_TICK;           // T1: 4/tick
        };
    }

    /** Bit cost per tick scales with the compute output — higher tier draws more Bits. */
    public int getEnergyPerTick() {
        // 40 / 4 = 10 Bits per compute, in integer division. That gives T1 40, T2 120 and T3 320
        // Bits per tick. Constants that don't divide evenly would truncate the ratio.
        return getComputePerTick() * (ENERGY_PER_TICK / COMPUTE_PER_TICK);
    }

    /** Install a tier-1 card for {@code type}. */
    public boolean insertCard(MachineType type) {
        return insertCard(type, 1);
    }

    /** Install a card of {@code tier} for {@code type}. */
    public boolean insertCard(MachineType type, int tier) {
        // The >= test also refuses while a rack holds more cards than its current cap.
        if (cards.size() >= getMaxCards()) return false;
        addCard(type, tier);
        setChanged();
        return true;
    }

    /**
     * Appends a card and its tier in lockstep. {@link JobSlot} doesn't know its tier, so it's recorded here — the one
     * place both insert and load go through, which keeps the two parallel lists aligned.
     */
    private JobSlot addCard(MachineType type, int tier) {
        // The lambda captures the clamped value, so a card's tier is fixed when it is installed.
        // Loaded tiers go through the same clamp.
        int t = Tier.clamp(tier);
        JobSlot slot = new JobSlot(type, true, () -> t, this::setChanged);
        cards.add(slot);
        cardTiers.add(t);
        return slot;
    }

    /** {@link #STATUS_UNLINKED}/{@link #STATUS_NO_POWER}/{@link #STATUS_STANDBY}/{@link #STATUS_GENERATING} as of the last tick. */
    public int getStatus() {
        return status;
    }

    /** Whether the mainframe was generating compute last tick. */
    public boolean isGenerating() {
        return generating;
    }

    /** The {@link ProcessorCardItem} the card in {@code index} represents, or {@link ItemStack#EMPTY}. */
    public ItemStack getCardStack(int index) {
        // An out-of-range index yields EMPTY instead of throwing.
        return index < 0 || index >= cards.size() ? ItemStack.EMPTY
                : ProcessorCardItem.stackFor(cards.get(index).type(), cardTiers.get(index));
    }

    /**
     * Removes the card in {@code index}, returning the recoverable card item. A card refuses removal while it's not idle. The remaining
     * cards shift down to keep indices contiguous.
     */
    public ItemStack removeCard(int index) {
        // A busy card and a bad index both return EMPTY, so the caller cannot tell them apart.
        if (index < 0 || index >= cards.size() || !cards.get(index).isIdle()) return ItemStack.EMPTY;
        // The stack is built before removal because it reads both lists at this index.
        ItemStack ejected = getCardStack(index);
        cards.remove(index);
        cardTiers.remove(index);
        setChanged();
        return ejected;
    }

    /** Ejects the most-recently-inserted card if it's idle, returning the card item, or {@link ItemStack#EMPTY} otherwise. */
    public ItemStack ejectCard() {
        // Only the last card is considered. A busy last card blocks ejection even when earlier
        // cards are idle.
        if (cards.isEmpty() || !cards.get(cards.size() - 1).isIdle()) return ItemStack.EMPTY;
        JobSlot last = cards.remove(cards.size() - 1);
        int tier = cardTiers.remove(cardTiers.size() - 1);
        setChanged();
        return ProcessorCardItem.stackFor(last.type(), tier);
    }

    // --- INetworkNode --------------------------------------------------------

    @Override
    public void setNetworkOwner(@Nullable BlockPos mainframePos) {
        this.owner = mainframePos;
    }

    @Override
    @Nullable
    public BlockPos getNetworkOwner() {
        return owner;
    }

    public void dropContents(Level level, BlockPos pos) {
        for (int i = 0; i < cards.size(); i++) {
            // Give back the card item, with anything the card still holds alongside.
            Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(),
                    ProcessorCardItem.stackFor(cards.get(i).type(), cardTiers.get(i)));
            // drain() output is dropped after the card item, at the same position.
            for (ItemStack out : cards.get(i).drain()) Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), out);
        }
        // Clearing the lists makes a second call drop nothing.
        cards.clear();
        cardTiers.clear();
    }

    /** Reports last tick's status, compute rate, card count and how many cards are working. */
    public Component describe() {
        // Counts cards reporting isWorking, which is a separate check from the isIdle used by
        // removal.
        long busy = cards.stream().filter(JobSlot::isWorking).count();
        return Component.translatable("message.ixvovel.rack_status",
                Component.translatable("gui.ixvovel.rack_status." + status),
                getComputePerTick(), cards.size(), getMaxCards(), busy);
    }

    // --- Persistence ---------------------------------------------------------

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ListTag list = new ListTag();
        for (int i = 0; i < cards.size(); i++) {
            // Cards persist their job state plus their type and tier.
            JobSlot card = cards.get(i);
            // Type and Tier are written into the card's own compound, so they share it with the
            // keys JobSlot saves.
            CompoundTag entry = card.save(registries);
            entry.putString("Type", card.type().getSerializedName());
            entry.putInt("Tier", cardTiers.get(i));
            list.add(entry);
        }
        tag.put("Cards", list);
        if (owner != null) {
            tag.put("Owner", NbtUtils.writeBlockPos(owner));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Clearing first keeps a reload from appending duplicates to cards already present.
        cards.clear();
        cardTiers.clear();
        for (Tag entry : tag.getList("Cards", Tag.TAG_COMPOUND)) {
            CompoundTag cardTag = (CompoundTag) entry;
            // A missing Tier reads as 0 and then goes through Tier.clamp inside addCard.
            addCard(MachineType.byName(cardTag.getString("Type")), cardTag.getInt("Tier")).load(cardTag, registries);
        }
        // A missing Owner tag leaves the rack unlinked.
        owner = NbtUtils.readBlockPos(tag, "Owner").orElse(null);
    }
}
