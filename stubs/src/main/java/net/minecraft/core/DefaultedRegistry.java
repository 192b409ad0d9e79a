// Stand-in of Minecraft's net.minecraft.core.DefaultedRegistry (written from IxvoVel's calls; not the real implementation).
package net.minecraft.core;

/** getKey/get/byId fall back to the default entry (e.g. minecraft:air). */
public interface DefaultedRegistry<T> extends Registry<T> {
}
