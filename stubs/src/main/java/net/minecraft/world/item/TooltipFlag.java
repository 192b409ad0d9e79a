// Stand-in of Minecraft's net.minecraft.world.item.TooltipFlag (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
