package com.ixvovel.block.entity;

import com.ixvovel.machine.Tier;
import com.ixvovel.network.INetworkNode;
import com.ixvovel.network.ModChunkLoading;
import com.ixvovel.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Extends {@link FactoryMainframeCoreBlockEntity}'s network range. {@code
 * range = baseRange × 2^(tier − 1)}: a T1 router reaches {@value #BASE_RANGE} blocks,
 * T2 doubles it, T3 doubles it again.
 *
 * <p>Loaded routers register themselves in a per-dimension registry on {@link #onLoad} and drop out on
 * {@link #setRemoved}, so reachability never scans the whole world. A router must be loaded to be reached.
 */
public class WirelessRouterBlockEntity extends BlockEntity implements INetworkNode {
    /**
     * Gives T1 16, T2 32 and T3 64 blocks.
     */
    private static final int BASE_RANGE = 16;

    /** Loaded router positions per dimension. Maintained by {@link #onLoad}/{@link #setRemoved}; read by {@link #reachableRouters}. */
    private static final Map<ResourceKey<Level>, Set<BlockPos>> LOADED = new HashMap<>();

    @Nullable private BlockPos owner;

    /** Whether this router currently holds a chunk-loading ticket (tracked to skip no-op {@code forceChunk} calls). */
    private boolean chunkForced;

    public WirelessRouterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.WIRELESS_ROUTER.get(), pos, state);
    }

    /** Range this router covers. Scales with tier: 16 / 32 / 64 blocks. */
    public int getRange() {
        // The shift computes 16 × 2^(tier − 1). For example, T3 is 16 << 2 = 64.
        return BASE_RANGE << (Tier.of(getBlockState()) - 1);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (level != null && !level.isClientSide) {
            // An immutable copy is stored, so a mutable position cannot change under the set.
            LOADED.computeIfAbsent(level.dimension(), d -> new HashSet<>()).add(worldPosition.immutable());
            // The ticket state isn't saved, so re-assert it on load for a linked router.
            updateChunkTicket(owner != null);
        }
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        if (level != null && !level.isClientSide) {
            Set<BlockPos> set = LOADED.get(level.dimension());
            // Entries are removed by coordinate equality. Dimensions that become empty keep their
            // empty set.
            if (set != null) set.remove(worldPosition);
        }
    }

    /**
     * The other loaded routers within this router's range that may join the network of mainframe
     * {@code mainframePos}. Routers owned by a <em>different, still-present</em> mainframe are
     * skipped — they belong to that network.
     */
    public List<WirelessRouterBlockEntity> reachableRouters(BlockPos mainframePos) {
        List<WirelessRouterBlockEntity> result = new ArrayList<>();
        if (level == null) return result;
        // Compared against distSqr to avoid a square root. For T3 that is 64 × 64 = 4096.
        long range2 = (long) getRange() * getRange();

        for (BlockPos cand : LOADED.getOrDefault(level.dimension(), Set.of())) {
            if (cand.equals(worldPosition) || cand.distSqr(worldPosition) > range2) continue;
            // The set can hold positions whose chunk has since unloaded, so these are skipped
            // before reading the block entity.
            if (!level.isLoaded(cand)) continue;
            if (!(level.getBlockEntity(cand) instanceof WirelessRouterBlockEntity router)) continue;
            // A router whose owner is missing, unloaded or no longer a mainframe counts as free
            // and may be claimed.
            if (router.owner != null && !router.owner.equals(mainframePos) && router.ownerStillThere()) continue;
            result.add(router);
        }
        return result;
    }

    private boolean ownerStillThere() {
        return level != null && owner != null && level.isLoaded(owner)
                && level.getBlockEntity(owner) instanceof FactoryMainframeCoreBlockEntity;
    }

    @Override
    public void setNetworkOwner(@Nullable BlockPos mainframePos) {
        this.owner = mainframePos;
        updateChunkTicket(owner != null);
    }

    /**
     * Adds or drops a chunk-loading ticket on this router's own chunk. The {@code chunkForced}
     * guard skips calls that wouldn't change anything.
     */
    public void updateChunkTicket(boolean force) {
        // Only server levels take tickets. The flag makes repeated calls with the same value a
        // no-op.
        if (level instanceof ServerLevel serverLevel && chunkForced != force) {
            ChunkPos chunk = new ChunkPos(worldPosition);
            // The ticket is keyed by this router's position and is a ticking ticket, so the chunk
            // keeps ticking while linked.
            ModChunkLoading.ROUTERS.forceChunk(serverLevel, worldPosition, chunk.x, chunk.z, force, true);
            chunkForced = force;
        }
    }

    public boolean isChunkForced() {
        return chunkForced;
    }

    @Override
    @Nullable
    public BlockPos getNetworkOwner() {
        return owner;
    }

    /** Reports tier, range, and how many routers this one currently reaches. */
    public Component describe() {
        // Reachable routers are scanned only when linked; an unlinked router reports 0.
        return Component.translatable(owner == null ? "message.ixvovel.router_unlinked" : "message.ixvovel.router_linked",
                Tier.of(getBlockState()), getRange(), owner == null ? 0 : reachableRouters(owner).size());
    }

    // --- Persistence ---------------------------------------------------------

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (owner != null) tag.put("Owner", NbtUtils.writeBlockPos(owner));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing Owner tag leaves the router unlinked. Its chunk ticket is re-asserted from
        // this in onLoad.
        owner = NbtUtils.readBlockPos(tag, "Owner").orElse(null);
    }
}
