// Stand-in of Minecraft's net.minecraft.world.item.crafting.CraftingRecipe (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<CraftingInput> {
    @Override
    default RecipeType<?> getType() {
        return RecipeType.CRAFTING;
    }
}
