// Stand-in of Minecraft's net.minecraft.world.inventory.ClickType (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE
}
