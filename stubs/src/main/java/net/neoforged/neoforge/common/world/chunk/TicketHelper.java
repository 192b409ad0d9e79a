// Stand-in of NeoForge's net.neoforged.neoforge.common.world.chunk.TicketHelper (written from IxvoVel's calls; not the real implementation).
package net.neoforged.neoforge.common.world.chunk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;

/** One controller's tickets in a level, given to its validator; the maps are snapshots, removals go to the level. */
public class TicketHelper {
    private final Map<Object, TicketSet> live;
    private final Map<BlockPos, TicketSet> blockTickets = new HashMap<>();
    private final Map<UUID, TicketSet> entityTickets = new HashMap<>();

    TicketHelper(Map<Object, TicketSet> live) {
        this.live = live;
        live.forEach((owner, set) -> {
            if (owner instanceof BlockPos pos) blockTickets.put(pos, set);
            else if (owner instanceof UUID uuid) entityTickets.put(uuid, set);
        });
    }

    public Map<BlockPos, TicketSet> getBlockTickets() {
        return java.util.Collections.unmodifiableMap(blockTickets);
    }

    public Map<UUID, TicketSet> getEntityTickets() {
        return java.util.Collections.unmodifiableMap(entityTickets);
    }

    public void removeAllTickets(BlockPos owner) {
        live.remove(owner);
    }

    public void removeAllTickets(UUID owner) {
        live.remove(owner);
    }
}
