// Stand-in of Minecraft's net.minecraft.world.level.block.Blocks (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

/** The vanilla blocks the mod, the example and the tests name; registered on class init. */
public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().noLootTable().replaceable()));
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().noLootTable().replaceable()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().noLootTable().replaceable()));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of()));
    public static final Block CAULDRON = register("cauldron", new Block(Properties.of()));
    public static final Block LAVA_CAULDRON = register("lava_cauldron", new Block(Properties.of().lightLevel(s -> 15)));

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
