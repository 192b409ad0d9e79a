// Stand-in of Minecraft's net.minecraft.sounds.SoundSource (written from IxvoVel's calls; not the real implementation).
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, PLAYERS
}
