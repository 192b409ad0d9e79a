// Stand-in of Minecraft's net.minecraft.world.level.block.SoundType (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.level.block;

/** Block sounds; the stand-in plays none, so these are only names. */
public class SoundType {
    public static final SoundType METAL = new SoundType();
    public static final SoundType COPPER = new SoundType();
}
