// Stand-in of Minecraft's net.minecraft.world.item.crafting.RecipeHolder (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public record RecipeHolder<T extends Recipe<?>>(ResourceLocation id, T value) {
}
