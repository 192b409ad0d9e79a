// Stand-in of NeoForge's net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent (written from IxvoVel's calls; not the real implementation).
package net.neoforged.neoforge.common.world.chunk;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.Event;

/** Posted on the mod bus once at load; registered controllers validate their tickets when a level reloads them. */
public class RegisterTicketControllersEvent extends Event {
    private static final List<TicketController> CONTROLLERS = new ArrayList<>();

    public void register(TicketController controller) {
        if (CONTROLLERS.stream().anyMatch(c -> c.id().equals(controller.id()) && c != controller))
            throw new IllegalStateException("Ticket controller " + controller.id() + " registered twice");
        if (!CONTROLLERS.contains(controller)) CONTROLLERS.add(controller);
    }

    /** Stand-in hook: every registered controller. */
    public static List<TicketController> controllers() {
        return List.copyOf(CONTROLLERS);
    }
}
