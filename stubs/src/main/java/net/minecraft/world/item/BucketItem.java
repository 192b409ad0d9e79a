// Stand-in of Minecraft's net.minecraft.world.item.BucketItem (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.item;

import net.minecraft.world.level.material.Fluid;

/** A bucket holding {@link #content} (Fluids.EMPTY for the empty bucket); using it in the world is not rebuilt. */
public class BucketItem extends Item {
    public final Fluid content;

    public BucketItem(Fluid content, Item.Properties properties) {
        super(properties);
        this.content = content;
    }
}
