// Stand-in of Minecraft's net.minecraft.network.protocol.Packet (written from IxvoVel's calls; not the real implementation).
package net.minecraft.network.protocol;

/** No networking in the stand-in: a packet is only a value. */
public interface Packet<T> {
}
