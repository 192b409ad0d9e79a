package com.ixvovel.machine;

import com.ixvovel.registry.ModItems;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Every basic processing recipe (wash, crush, smelt, grow), built in code rather than
 * from JSON. Ores, raw materials and dusts are also discovered through the loaded common
 * item tags, so ores from other mods are processed too:
 *
 * <ul>
 *   <li>washer  — {@code c:ores/X} -> {@code c:raw_materials/X}, 80t</li>
 *   <li>crusher — {@code c:raw_materials/X} -> {@code c:dusts/X}, 60t</li>
 *   <li>crusher — cobblestone -> gravel, gravel -> sand, 60t</li>
 *   <li>smelter — every smelting recipe, at half the furnace time (at least 20t)</li>
 *   <li>grower  — vanilla crop seeds -> crops, 400t; Mystical Agriculture seeds -> essences, 600t</li>
 * </ul>
 *
 * Tag paths are processed in sorted order.
 */
public final class ProcessingRecipes {
    /**
     * Only seed items in these namespaces whose path ends in "_seeds" are turned into grower
     * recipes.
     */
    private static final String MYSTICAL_AGRICULTURE = "mysticalagriculture";
    // Mystical Agriculture addons add seeds and essences under their own namespace.
    private static final Set<String> MYSTICAL_NAMESPACES =
            Set.of(MYSTICAL_AGRICULTURE, "mysticalagradditions");
    private static final String SEEDS_SUFFIX = "_seeds";
    private static final String COMMON_NAMESPACE = "c";
    // Common tag path prefixes.
    private static final String ORES_PREFIX = "ores/";
    private static final String RAW_PREFIX = "raw_materials/";
    private static final String DUSTS_PREFIX = "dusts/";

    private static final int VANILLA_GROW_TICKS = 400;
    private static final int MYSTICAL_GROW_TICKS = 600;

    /**
     * Identity of the recipe manager the cache was built from; static, so one cache is shared by
     * every level.
     */
    private static RecipeManager cachedManager;
    private static List<ProcessingRecipe> cached = List.of();

    private ProcessingRecipes() {}

    /** Cached; rebuilt whenever the recipe manager is replaced (e.g. on /reload). */
    public static List<ProcessingRecipe> all(Level level) {
        RecipeManager manager = level.getRecipeManager();
        // Compared by reference: any new manager instance rebuilds the list, even when its recipes
        // are the same.
        if (manager != cachedManager) {
            cached = build(level, manager);
            cachedManager = manager;
        }
        return cached;
    }

    /**
     * The best recipe for an input: when several match, prefer the one yielding more
     * output per input.
     */
    @Nullable
    public static ProcessingRecipe forInput(Level level, MachineType type, Item input) {
        ProcessingRecipe best = null;
        for (ProcessingRecipe recipe : all(level)) {
            // Input matches by item reference; ItemStack components and counts are not considered.
            if (recipe.type() == type && recipe.input() == input) {
                // Compares output-per-input ratios by cross-multiplying instead of dividing, e.g.
                // 2 out of 1 beats 3 out of 2 because 2*2=4 > 3*1=3. Ties keep the earlier recipe,
                // so list order decides.
                if (best == null
                        || recipe.output().getCount() * best.inputCount()
                                > best.output().getCount() * recipe.inputCount()) {
                    best = recipe;
                }
            }
        }
        return best;
    }

    /** Recipes producing {@code output}. */
    public static List<ProcessingRecipe> producing(Level level, Item output) {
        List<ProcessingRecipe> result = new ArrayList<>();
        for (ProcessingRecipe recipe : all(level)) {
            // Matches the output item only; the stack count is ignored.
            if (recipe.output().is(output)) {
                result.add(recipe);
            }
        }
        return result;
    }

    private static List<ProcessingRecipe> build(Level level, RecipeManager manager) {
        List<ProcessingRecipe> list = new ArrayList<>();

        // Washer: ores -> raw materials.
        wash(list, Items.IRON_ORE, Items.RAW_IRON, 2);
        wash(list, Items.DEEPSLATE_IRON_ORE, Items.RAW_IRON, 2);
        wash(list, Items.GOLD_ORE, Items.RAW_GOLD, 2);
        wash(list, Items.DEEPSLATE_GOLD_ORE, Items.RAW_GOLD, 2);
        wash(list, Items.COPPER_ORE, Items.RAW_COPPER, 5);
        wash(list, Items.DEEPSLATE_COPPER_ORE, Items.RAW_COPPER, 5);
        wash(list, Items.GRAVEL, Items.FLINT, 1);

        // Crusher.
        crush(list, Items.RAW_IRON, ModItems.IRON_DUST.get(), 2);
        crush(list, Items.RAW_GOLD, ModItems.GOLD_DUST.get(), 2);
        crush(list, Items.RAW_COPPER, ModItems.COPPER_DUST.get(), 2);
        crush(list, Items.COBBLESTONE, Items.GRAVEL, 1);
        crush(list, Items.GRAVEL, Items.SAND, 1);

        // Must run after the hand-written washer and crusher entries, so their inputs are already
        // taken and tag discovery does not add a second recipe for them.
        addTagRecipes(list);

        // Grower: vanilla seeds -> crops.
        grow(list, Items.WHEAT_SEEDS, Items.WHEAT, 1, VANILLA_GROW_TICKS);
        grow(list, Items.BEETROOT_SEEDS, Items.BEETROOT, 1, VANILLA_GROW_TICKS);
        grow(list, Items.MELON_SEEDS, Items.MELON_SLICE, 3, VANILLA_GROW_TICKS);
        grow(list, Items.PUMPKIN_SEEDS, Items.PUMPKIN, 1, VANILLA_GROW_TICKS);
        // Grower entries go in before the smelter loop; none of the earlier steps look at grower
        // inputs.
        addMysticalAgricultureSeeds(list);

        // Smelter: every smelting recipe, keyed on its first ingredient's variants,
        // at half the furnace time.
        for (RecipeHolder<SmeltingRecipe> holder : manager.getAllRecipesFor(RecipeType.SMELTING)) {
            SmeltingRecipe recipe = holder.value();
            if (recipe.getIngredients().isEmpty()) {
                continue;
            }
            ItemStack result = recipe.getResultItem(level.registryAccess());
            if (result.isEmpty()) {
                continue;
            }
            // Each variant of the first ingredient becomes its own recipe, and any other
            // ingredients are ignored. Time is halved with a 20t floor: 200t gives 100t, and 30t
            // gives 20t, not 15t.
            for (ItemStack variant : recipe.getIngredients().get(0).getItems()) {
                list.add(new ProcessingRecipe(MachineType.SMELTER, variant.getItem(), 1,
                        result.copy(), Math.max(20, recipe.getCookingTime() / 2)));
            }
        }

        // Immutable, because the same list is handed to every caller until the next rebuild.
        return List.copyOf(list);
    }

    /** Recipes from the common ore, raw material and dust tags; tag paths walked in sorted order. */
    private static void addTagRecipes(List<ProcessingRecipe> list) {
        // Tag path suffix (e.g. "iron") -> items, per prefix.
        Map<String, List<Item>> ores = new TreeMap<>();
        // TreeMaps keep suffixes sorted, so recipes come out in the same order however the tags
        // iterate.
        Map<String, List<Item>> raws = new TreeMap<>();
        Map<String, List<Item>> dusts = new TreeMap<>();
        BuiltInRegistries.ITEM.getTags().forEach(pair -> {
            ResourceLocation id = pair.getFirst().location();
            if (!COMMON_NAMESPACE.equals(id.getNamespace())) {
                return;
            }
            String path = id.getPath();
            Map<String, List<Item>> target = path.startsWith(ORES_PREFIX) ? ores
                    : path.startsWith(RAW_PREFIX) ? raws
                    : path.startsWith(DUSTS_PREFIX) ? dusts : null;
            // Common tags outside the three prefixes are ignored.
            if (target == null) {
                return;
            }
            List<Item> items = new ArrayList<>();
            pair.getSecond().forEach(holder -> items.add(holder.value()));
            // Empty tags are never stored, which keeps the get(0) calls below in bounds.
            if (!items.isEmpty()) {
                // The key is everything after the first slash, e.g. "ores/iron" -> "iron"; ore,
                // raw and dust tags pair up only on an exact key match.
                target.put(path.substring(path.indexOf('/') + 1), items);
            }
        });
        Set<Item> washed = inputsOf(list, MachineType.WASHER);
        Set<Item> crushed = inputsOf(list, MachineType.CRUSHER);
        for (Map.Entry<String, List<Item>> entry : raws.entrySet()) {
            // The first item in the raw tag is the washer output for every ore with the same
            // suffix.
            Item raw = entry.getValue().get(0);
            for (Item ore : ores.getOrDefault(entry.getKey(), List.of())) {
                // Set.add returns false for an input that already has a washer recipe.
                // Hand-written and earlier-sorted recipes therefore win, and an ore listed under
                // two suffixes gets only one recipe.
                if (washed.add(ore)) {
                    wash(list, ore, raw, 2);
                }
            }
            List<Item> dustItems = dusts.get(entry.getKey());
            // A raw material without a matching dust tag gets no crusher recipe; its ores are
            // still washed.
            if (dustItems == null) {
                continue;
            }
            // Prefer this mod's own dust, otherwise the first in the tag.
            Item dust = dustItems.stream()
                    .filter(item -> "ixvovel".equals(BuiltInRegistries.ITEM.getKey(item).getNamespace()))
                    .findFirst().orElse(dustItems.get(0));
            // Every raw item in the tag crushes to the same chosen dust.
            for (Item rawItem : entry.getValue()) {
                if (crushed.add(rawItem)) {
                    crush(list, rawItem, dust, 2);
                }
            }
        }
    }

    private static Set<Item> inputsOf(List<ProcessingRecipe> list, MachineType type) {
        Set<Item> inputs = new HashSet<>();
        for (ProcessingRecipe recipe : list) {
            if (recipe.type() == type) {
                inputs.add(recipe.input());
            }
        }
        return inputs;
    }

    /**
     * Mystical Agriculture seeds grow into the matching essence ({@code X_seeds} ->
     * {@code X_essence}); a seed without a matching essence gets no recipe.
     */
    private static void addMysticalAgricultureSeeds(List<ProcessingRecipe> list) {
        // Walks the whole item registry on every rebuild.
        for (Item seed : BuiltInRegistries.ITEM) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(seed);
            if (!MYSTICAL_NAMESPACES.contains(id.getNamespace())
                    || !id.getPath().endsWith(SEEDS_SUFFIX)) {
                continue;
            }
            // Strips the suffix, e.g. "X_seeds" -> "X", then looks up "X_essence".
            String crop = id.getPath().substring(0,
                    id.getPath().length() - SEEDS_SUFFIX.length());
            // Look for the essence in the seed's own namespace first, then the base mod's.
            for (String namespace : List.of(id.getNamespace(), MYSTICAL_AGRICULTURE)) {
                Optional<Item> essence = BuiltInRegistries.ITEM.getOptional(
                        ResourceLocation.fromNamespaceAndPath(namespace, crop + "_essence"));
                // The first namespace that has the essence wins. A base-mod seed checks the same
                // namespace twice, which is harmless.
                if (essence.isPresent()) {
                    grow(list, seed, essence.get(), 1, MYSTICAL_GROW_TICKS);
                    break;
                }
            }
        }
    }

    private static void grow(List<ProcessingRecipe> list, Item seed, Item crop, int count, int ticks) {
        list.add(new ProcessingRecipe(MachineType.GROWER, seed, 1, new ItemStack(crop, count),
                ticks, true));
    }

    private static void wash(List<ProcessingRecipe> list, Item input, Item output, int count) {
        // One input item makes {@code count} outputs in 80 ticks.
        list.add(new ProcessingRecipe(MachineType.WASHER, input, 1, new ItemStack(output, count), 80));
    }

    private static void crush(List<ProcessingRecipe> list, Item input, Item output, int count) {
        // One input item makes {@code count} outputs in 60 ticks.
        list.add(new ProcessingRecipe(MachineType.CRUSHER, input, 1, new ItemStack(output, count), 60));
    }
}
