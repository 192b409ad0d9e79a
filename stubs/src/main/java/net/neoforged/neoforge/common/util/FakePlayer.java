// Stand-in of NeoForge's net.neoforged.neoforge.common.util.FakePlayer (written from IxvoVel's calls; not the real implementation).
package net.neoforged.neoforge.common.util;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** A server player that no one controls (machines acting as a player); not in the player list. */
public class FakePlayer extends ServerPlayer {
    /** Stand-in constructor (NeoForge takes a GameProfile). */
    public FakePlayer(ServerLevel level, UUID uuid, String name) {
        super(level.getServer(), level, uuid, name);
    }
}
