// Stand-in of NeoForge's net.neoforged.neoforge.capabilities.BlockCapabilityCache (written from IxvoVel's calls; not the real implementation).
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import org.jetbrains.annotations.Nullable;

/** A capability lookup at a fixed place; it asks again on every call, so it never goes stale. */
public final class BlockCapabilityCache<T, C> {
    private final BlockCapability<T, C> capability;
    private final ServerLevel level;
    private final BlockPos pos;
    private final C context;

    private BlockCapabilityCache(BlockCapability<T, C> capability, ServerLevel level, BlockPos pos, C context) {
        this.capability = capability;
        this.level = level;
        this.pos = pos.immutable();
        this.context = context;
    }

    public static <T, C> BlockCapabilityCache<T, C> create(BlockCapability<T, C> capability, ServerLevel level, BlockPos pos, C context) {
        return new BlockCapabilityCache<>(capability, level, pos, context);
    }

    /** The capability there now; null when the chunk is not loaded or nothing is exposed. */
    @Nullable
    public T getCapability() {
        return level.isLoaded(pos) ? level.getCapability(capability, pos, context) : null;
    }
}
