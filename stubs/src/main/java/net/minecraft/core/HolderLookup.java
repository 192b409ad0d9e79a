// Stand-in of Minecraft's net.minecraft.core.HolderLookup (written from IxvoVel's calls; not the real implementation).
package net.minecraft.core;

public interface HolderLookup<T> {
    /** Passed through save/load calls; the stand-in's registries are static, so it has no members. */
    interface Provider {
    }
}
