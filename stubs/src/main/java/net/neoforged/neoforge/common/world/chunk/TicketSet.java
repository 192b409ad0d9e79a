// Stand-in of NeoForge's net.neoforged.neoforge.common.world.chunk.TicketSet (written from IxvoVel's calls; not the real implementation).
package net.neoforged.neoforge.common.world.chunk;

import java.util.Set;

/** The chunks (ChunkPos.asLong) one owner forces, split by whether they tick. */
public record TicketSet(Set<Long> nonTicking, Set<Long> ticking) {
}
