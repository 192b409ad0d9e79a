// Stand-in of Minecraft's net.minecraft.client.renderer.texture.OverlayTexture (written from IxvoVel's calls; not the real implementation).
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int NO_OVERLAY = 10 << 16;
}
