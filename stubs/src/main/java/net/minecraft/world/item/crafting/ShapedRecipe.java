// Stand-in of Minecraft's net.minecraft.world.item.crafting.ShapedRecipe (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A pattern (width × height cells, Ingredient.EMPTY for a blank cell) matched anywhere in the grid (not mirrored). */
public class ShapedRecipe implements CraftingRecipe {
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> pattern;
    private final ItemStack result;

    /** Stand-in constructor (the game takes a group, category and ShapedRecipePattern). */
    public ShapedRecipe(int width, int height, NonNullList<Ingredient> pattern, ItemStack result) {
        this.width = width;
        this.height = height;
        this.pattern = pattern;
        this.result = result;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        if (input.width() != width || input.height() != height) return false;
        for (int i = 0; i < pattern.size(); i++) {
            if (!pattern.get(i).test(input.getItem(i))) return false;
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return result.copy();
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }
}
