// Stand-in of Minecraft's net.minecraft.world.item.crafting.RecipeManager (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** The recipes by type, in the order they were given. */
public class RecipeManager {
    private final Map<RecipeType<?>, List<RecipeHolder<?>>> byType = new HashMap<>();

    /** Stand-in constructor: a manager holding the stand-in's vanilla recipes (the game's takes registries and reads JSON). */
    public RecipeManager() {
        // Only the three recipes below exist in this stub, while the game loads every recipe from
        // data packs. The chest pattern here takes oak planks only, whereas the game's chest
        // recipe takes any item in the planks tag.
        Ingredient planks = Ingredient.of(Items.OAK_PLANKS);
        for (RecipeHolder<?> holder : List.of(
                holder("iron_ingot_from_smelting_raw_iron",
                        new SmeltingRecipe(Ingredient.of(Items.RAW_IRON), new ItemStack(Items.IRON_INGOT), 200)),
                holder("chest", new ShapedRecipe(3, 3, list(planks, planks, planks, planks, Ingredient.EMPTY, planks,
                        planks, planks, planks), new ItemStack(Items.CHEST))),
                holder("mud", new ShapelessRecipe(new ItemStack(Items.MUD),
                        list(Ingredient.of(Items.DIRT), Ingredient.of(Items.WATER_BUCKET)))))) {
            byType.computeIfAbsent(holder.value().getType(), type -> new ArrayList<>()).add(holder);
        }
    }

    private static RecipeHolder<?> holder(String id, Recipe<?> recipe) {
        return new RecipeHolder<>(ResourceLocation.withDefaultNamespace(id), recipe);
    }

    private static NonNullList<Ingredient> list(Ingredient... ingredients) {
        NonNullList<Ingredient> list = NonNullList.withSize(ingredients.length, Ingredient.EMPTY);
        for (int i = 0; i < ingredients.length; i++) list.set(i, ingredients[i]);
        return list;
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        return List.copyOf((List<RecipeHolder<T>>) (List<?>) byType.getOrDefault(type, List.of()));
    }

    /** The first recipe of the type matching the input. */
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return this.<I, T>getAllRecipesFor(type).stream().filter(holder -> holder.value().matches(input, level)).findFirst();
    }
}
