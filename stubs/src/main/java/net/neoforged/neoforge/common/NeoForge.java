// Stand-in of NeoForge's net.neoforged.neoforge.common.NeoForge (written from IxvoVel's calls; not the real implementation).
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    /** The game bus: game events (commands, interactions, block breaking) are posted here. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
