// Stand-in of NeoForge's net.neoforged.neoforge.common.world.chunk.ForcedChunkManager (written from IxvoVel's calls; not the real implementation).
package net.neoforged.neoforge.common.world.chunk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/** The tickets of every level: level → controller → owner (BlockPos or UUID) → chunks. */
public final class ForcedChunkManager {
    private static final Map<ServerLevel, Map<TicketController, Map<Object, TicketSet>>> TICKETS = new WeakHashMap<>();

    static Map<Object, TicketSet> tickets(ServerLevel level, TicketController controller) {
        return TICKETS.computeIfAbsent(level, l -> new HashMap<>()).computeIfAbsent(controller, c -> new HashMap<>());
    }

    static boolean forceChunk(ServerLevel level, TicketController controller, Object owner, int x, int z, boolean add, boolean ticking) {
        Map<Object, TicketSet> owners = tickets(level, controller);
        long chunk = ChunkPos.asLong(x, z);
        if (add) {
            TicketSet set = owners.computeIfAbsent(owner, o -> new TicketSet(new HashSet<>(), new HashSet<>()));
            boolean added = (ticking ? set.ticking() : set.nonTicking()).add(chunk);
            if (added) level.getChunk(x, z);
            return added;
        }
        TicketSet set = owners.get(owner);
        if (set == null || !(ticking ? set.ticking() : set.nonTicking()).remove(chunk)) return false;
        if (set.ticking().isEmpty() && set.nonTicking().isEmpty()) owners.remove(owner);
        return true;
    }

    /** Whether any ticket in the level forces the chunk. */
    public static boolean isForced(ServerLevel level, long chunk) {
        return TICKETS.getOrDefault(level, Map.of()).values().stream().flatMap(m -> m.values().stream())
                .anyMatch(s -> s.ticking().contains(chunk) || s.nonTicking().contains(chunk));
    }

    /** As on a restart: each registered controller with a validator checks this level's tickets. */
    public static void reinstatePersistentChunks(ServerLevel level) {
        for (TicketController controller : RegisterTicketControllersEvent.controllers()) {
            if (controller.callback() != null)
                controller.callback().validateTickets(level, new TicketHelper(tickets(level, controller)));
        }
    }
}
