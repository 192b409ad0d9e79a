// Stand-in of Minecraft's net.minecraft.world.item.ItemDisplayContext (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.item;

public enum ItemDisplayContext {
    GUI
}
