// Stand-in of NeoForge's net.neoforged.neoforge.common.world.chunk.TicketController (written from IxvoVel's calls; not the real implementation).
package net.neoforged.neoforge.common.world.chunk;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

/** A mod's forced-chunk tickets, owned by a block position or an entity. */
public record TicketController(ResourceLocation id, @Nullable LoadingValidationCallback callback) {
    /** Adds ({@code add}) or removes a ticket; true when that changed anything. */
    public boolean forceChunk(ServerLevel level, BlockPos owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
        return ForcedChunkManager.forceChunk(level, this, owner.immutable(), chunkX, chunkZ, add, ticking);
    }

    public boolean forceChunk(ServerLevel level, Entity owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
        return forceChunk(level, owner.getUUID(), chunkX, chunkZ, add, ticking);
    }

    public boolean forceChunk(ServerLevel level, UUID owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
        return ForcedChunkManager.forceChunk(level, this, owner, chunkX, chunkZ, add, ticking);
    }
}
