// Stand-in of Minecraft's net.minecraft.world.level.chunk.LevelChunk (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

/** A loaded chunk; its blocks stay in the level. */
public class LevelChunk {
    private final ChunkPos pos;

    public LevelChunk(ChunkPos pos) {
        this.pos = pos;
    }
}
