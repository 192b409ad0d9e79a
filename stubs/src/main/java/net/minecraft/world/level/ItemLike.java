// Stand-in of Minecraft's net.minecraft.world.level.ItemLike (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
