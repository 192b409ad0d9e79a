// Stand-in of Minecraft's net.minecraft.client.renderer.MultiBufferSource (written from IxvoVel's calls; not the real implementation).
package net.minecraft.client.renderer;

/** Nothing is rendered in the stand-in, so there are no buffers to hand out. */
public interface MultiBufferSource {
}
