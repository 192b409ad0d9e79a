// Stand-in of Minecraft's net.minecraft.network.protocol.game.ClientGamePacketListener (written from IxvoVel's calls; not the real implementation).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
