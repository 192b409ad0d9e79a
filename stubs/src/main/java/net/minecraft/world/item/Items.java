// Stand-in of Minecraft's net.minecraft.world.item.Items (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

/** The vanilla items the mod, the example and the tests name; registered (with their c: tags) on class init. */
public class Items {
    /** Furnace burn times (NeoForge keeps them in a data map). */
    static final Map<Item, Integer> FUEL = new HashMap<>();
    /**
     * Only the items declared in this class are registered. Any other vanilla id finds no item in
     * BuiltInRegistries.ITEM in this stub, so ItemStack.parse returns empty for it.
     */
    public static final Item AIR = register("air", new BlockItem(Blocks.AIR, new Item.Properties()));
    public static final Item COBBLESTONE = item("cobblestone");
    public static final Item DIRT = item("dirt");
    public static final Item SAND = item("sand");
    public static final Item GRAVEL = item("gravel");
    public static final Item IRON_ORE = item("iron_ore");
    public static final Item DEEPSLATE_IRON_ORE = item("deepslate_iron_ore");
    public static final Item GOLD_ORE = item("gold_ore");
    public static final Item DEEPSLATE_GOLD_ORE = item("deepslate_gold_ore");
    public static final Item COPPER_ORE = item("copper_ore");
    public static final Item DEEPSLATE_COPPER_ORE = item("deepslate_copper_ore");
    public static final Item MUD = item("mud");
    public static final Item OAK_PLANKS = fuel(item("oak_planks"), 300);
    public static final Item REDSTONE_BLOCK = item("redstone_block");
    public static final Item CHEST = fuel(register("chest", new BlockItem(Blocks.CHEST, new Item.Properties())), 300);
    public static final Item PUMPKIN = item("pumpkin");
    public static final Item COAL = fuel(item("coal"), 1600);
    public static final Item RAW_IRON = item("raw_iron");
    public static final Item RAW_COPPER = item("raw_copper");
    public static final Item RAW_GOLD = item("raw_gold");
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item STICK = fuel(item("stick"), 100);
    public static final Item WHEAT_SEEDS = item("wheat_seeds");
    public static final Item WHEAT = item("wheat");
    public static final Item FLINT = item("flint");
    public static final Item BUCKET = register("bucket", new BucketItem(Fluids.EMPTY, new Item.Properties().stacksTo(16)));
    public static final Item WATER_BUCKET = register("water_bucket",
            new BucketItem(Fluids.WATER, new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    public static final Item LAVA_BUCKET = fuel(register("lava_bucket",
            new BucketItem(Fluids.LAVA, new Item.Properties().craftRemainder(BUCKET).stacksTo(1))), 20000);
    public static final Item REDSTONE = item("redstone");
    public static final Item MELON_SLICE = item("melon_slice");
    public static final Item PUMPKIN_SEEDS = item("pumpkin_seeds");
    public static final Item MELON_SEEDS = item("melon_seeds");
    public static final Item ROTTEN_FLESH = item("rotten_flesh");
    public static final Item BEETROOT = item("beetroot");
    public static final Item BEETROOT_SEEDS = item("beetroot_seeds");

    static {
        tag("ores/iron", IRON_ORE, DEEPSLATE_IRON_ORE);
        tag("ores/gold", GOLD_ORE, DEEPSLATE_GOLD_ORE);
        tag("ores/copper", COPPER_ORE, DEEPSLATE_COPPER_ORE);
        tag("raw_materials/iron", RAW_IRON);
        tag("raw_materials/gold", RAW_GOLD);
        tag("raw_materials/copper", RAW_COPPER);
    }

    private static Item item(String id) {
        return register(id, new Item(new Item.Properties()));
    }

    private static <T extends Item> T register(String id, T item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item);
    }

    private static Item fuel(Item item, int burnTime) {
        FUEL.put(item, burnTime);
        return item;
    }

    /** Adds items to the common tag c:{path}, as NeoForge's tag data does. */
    private static void tag(String path, Item... items) {
        TagKey<Item> tag = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", path));
        for (Item item : items) ((MappedRegistry<Item>) BuiltInRegistries.ITEM).addToTag(tag, item);
    }
}
