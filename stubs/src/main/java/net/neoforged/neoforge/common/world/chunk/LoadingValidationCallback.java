// Stand-in of NeoForge's net.neoforged.neoforge.common.world.chunk.LoadingValidationCallback (written from IxvoVel's calls; not the real implementation).
package net.neoforged.neoforge.common.world.chunk;

import net.minecraft.server.level.ServerLevel;

@FunctionalInterface
public interface LoadingValidationCallback {
    /** Called when a level loads its saved tickets back; remove the ones that are no longer wanted. */
    void validateTickets(ServerLevel level, TicketHelper ticketHelper);
}
