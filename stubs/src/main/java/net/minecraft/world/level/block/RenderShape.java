// Stand-in of Minecraft's net.minecraft.world.level.block.RenderShape (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE,
    MODEL
}
