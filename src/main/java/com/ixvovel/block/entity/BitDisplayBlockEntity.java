package com.ixvovel.block.entity;

import com.ixvovel.network.INetworkNode;
import com.ixvovel.registry.ModBlockEntities;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The bit display: shows one item from the bound mainframe's network and that
 * item's total stored amount.
 *
 * <p>The display does not hold a reference to its mainframe. It finds it
 * <em>by position</em> (the owner {@link BlockPos}) and queries the count only
 * while the owner chunk is loaded; otherwise it reads as {@link #UNLINKED}.
 *
 * <p>Counting is by item only: stacks of the same item with different data
 * components are summed together.
 *
 * <p>The count is re-queried every {@link #REFRESH_INTERVAL} ticks and synced to
 * clients only when it actually changed.
 */
public class BitDisplayBlockEntity extends BlockEntity implements INetworkNode {
    /** Sentinel for "no mainframe reachable". */
    public static final long UNLINKED = -1L;

    /** Re-query the mainframe every N ticks. The count doesn't need to be realtime. */
    private static final int REFRESH_INTERVAL = 10;

    /**
     * A single-item copy of the chosen stack, or EMPTY. Only its item is used for counting, so its
     * count and components never affect the amount.
     */
    private ItemStack displayed = ItemStack.EMPTY;
    /** Last networkCount() result, or {@link #UNLINKED}. Authoritative on the server;
     *  mirrored to the client through the update packet. */
    private long amount = UNLINKED;
    /** The bound mainframe's position, or null when unowned. Looked up in the world
     *  on demand — no cached block-entity reference, see the class doc. */
    @Nullable
    private BlockPos owner;
    /**
     * Ticks since the last query. It is not saved, so it restarts from 0 after a reload.
     */
    private int cooldown;

    public BitDisplayBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BIT_DISPLAY.get(), pos, state);
    }

    public ItemStack getDisplayedItem() {
        return displayed;
    }

    public long getAmount() {
        return amount;
    }

    public void setDisplayedItem(ItemStack stack) {
        // The stored copy has count 1, so later changes to the caller's stack don't alter what is
        // displayed.
        this.displayed = stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1);
        // The count is queried right away so a new item never shows the previous item's count
        // until the next refresh.
        this.amount = queryAmount();
        sync();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, BitDisplayBlockEntity display) {
        // Pre-increment: with an interval of 10, the query runs on every 10th tick, and the 9
        // ticks between return early.
        if (++display.cooldown < REFRESH_INTERVAL) {
            return;
        }
        display.cooldown = 0;
        long current = display.queryAmount();
        // Only a changed value is synced, so an idle display sends no block update packets.
        if (current != display.amount) {
            display.amount = current;
            display.sync();
        }
    }

    /** Counts the displayed item in the mainframe at the owner position. A missing
     *  mainframe or an unloaded owner chunk counts as "no network". */
    private long queryAmount() {
        // The loaded check comes before the block-entity lookup, so an unloaded owner reads as
        // UNLINKED and the lookup is never made into an unloaded chunk.
        if (level == null || owner == null || !level.isLoaded(owner)
                || !(level.getBlockEntity(owner) instanceof FactoryMainframeCoreBlockEntity core)) {
            return UNLINKED;
        }
        // A linked display with no item reads 0, not UNLINKED, which lets describe() tell "empty"
        // from "unlinked".
        return displayed.isEmpty() ? 0L : core.networkCount(displayed.getItem());
    }

    private void sync() {
        setChanged();
        // The update goes to clients only. It sends the packet from getUpdatePacket(), so the
        // client's amount follows the server's.
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Compact rendering: the exact number below 1000, then one-decimal "k" below
     * 10000, whole "k" below a million, and one-decimal "M" above.
     */
    public static String formatAmount(long amount) {
        // Negative values, including UNLINKED, fall through here unchanged, so UNLINKED prints as
        // "-1". 999 gives "999".
        if (amount < 1_000) {
            return Long.toString(amount);
        }
        if (amount < 10_000) {
            // 1234 gives "1.2k". %.1f rounds, so 9999 gives "10.0k".
            return String.format(Locale.ROOT, "%.1fk", amount / 1_000.0);
        }
        if (amount < 1_000_000) {
            // Integer division truncates: 15_999 gives "15k" and 999_999 gives "999k".
            return (amount / 1_000) + "k";
        }
        // 1_500_000 gives "1.5M". There is no larger unit, so 2_000_000_000 gives "2000.0M".
        return String.format(Locale.ROOT, "%.1fM", amount / 1_000_000.0);
    }

    /** What a tooltip shows for this display. */
    public Component describe() {
        // UNLINKED is checked before the empty item, so an unlinked display never reads as empty.
        if (amount == UNLINKED) {
            return Component.translatable("message.ixvovel.display_unlinked");
        }
        if (displayed.isEmpty()) {
            return Component.translatable("message.ixvovel.display_empty");
        }
        // Locale.ROOT grouping gives a fixed form: 1234567 becomes "1,234,567" on every client.
        return Component.translatable("message.ixvovel.display_amount",
                String.format(Locale.ROOT, "%,d", amount), displayed.getHoverName());
    }

    @Override
    public void setNetworkOwner(@Nullable BlockPos mainframePos) {
        this.owner = mainframePos;
    }

    @Override
    @Nullable
    public BlockPos getNetworkOwner() {
        return owner;
    }

    // --- NBT / sync -------------------------------------------------------

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (!displayed.isEmpty()) {
            tag.put("Item", displayed.save(registries));
        }
        // Amount is always written because the update tag is this same save, and clients read the
        // count from it.
        tag.putLong("Amount", amount);
        if (owner != null) {
            tag.put("Owner", NbtUtils.writeBlockPos(owner));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing "Item" tag reads as an empty compound and parses to EMPTY.
        this.displayed = ItemStack.parseOptional(registries, tag.getCompound("Item"));
        // A save without "Amount" loads as UNLINKED rather than 0.
        this.amount = tag.contains("Amount") ? tag.getLong("Amount") : UNLINKED;
        // A missing or malformed "Owner" leaves the display unowned.
        this.owner = NbtUtils.readBlockPos(tag, "Owner").orElse(null);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client gets the full saved state: item, amount and owner.
        return saveWithoutMetadata(registries);
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is filled from getUpdateTag().
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
