// Stand-in of Minecraft's net.minecraft.client.player.LocalPlayer (written from IxvoVel's calls; not the real implementation).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** The client's copy of a server player (same UUID and name) in the client level. */
public class LocalPlayer extends Player {
    private final ServerPlayer server;

    public LocalPlayer(ClientLevel level, ServerPlayer server) {
        super(level, server.getUUID(), server.getName().getString());
        this.server = server;
    }

    /** Closing from the client asks the server to close the menu, which closes the screen. */
    @Override
    public void closeContainer() {
        server.closeContainer();
    }
}
