// Stand-in of Minecraft's net.minecraft.world.Containers (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    /** Spawns the whole stack as one item entity in the middle of the block at x/y/z; the stack is emptied. */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        if (stack.isEmpty()) return;
        level.addFreshEntity(new ItemEntity(level, Math.floor(x) + 0.5, Math.floor(y) + 0.5, Math.floor(z) + 0.5,
                stack.split(stack.getCount())));
    }
}
