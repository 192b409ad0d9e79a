// Stand-in of Minecraft's net.minecraft.server.Bootstrap (written from IxvoVel's calls; not the real implementation).
package net.minecraft.server;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluids;

public class Bootstrap {
    private static boolean isBootstrapped;

    /** Class-initialises the vanilla content holders; each registers its entries into BuiltInRegistries. */
    public static synchronized void bootStrap() {
        if (isBootstrapped) return;
        isBootstrapped = true;
        // This only class-initialises these eight holders, far less than Minecraft's bootstrap
        // does.
        for (Class<?> type : List.of(DataComponents.class, Fluids.class, Blocks.class, Items.class, EntityType.class,
                RecipeType.class, MenuType.class, BlockEntityType.class)) {
            try {
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
