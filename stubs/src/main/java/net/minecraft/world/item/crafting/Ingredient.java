// Stand-in of Minecraft's net.minecraft.world.item.crafting.Ingredient (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

public final class Ingredient implements Predicate<ItemStack> {
    /** Matches only an empty stack (a blank cell of a shaped pattern). */
    public static final Ingredient EMPTY = new Ingredient(new Item[0]);
    private final Item[] items;

    private Ingredient(Item[] items) {
        this.items = items;
    }

    /**
     * Ingredients here are built from items only. This stub has no tag form, so an ingredient
     * never matches by item tag as the game's Ingredient.of(TagKey) does.
     */
    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(ItemLike::asItem).toArray(Item[]::new));
    }

    public ItemStack[] getItems() {
        return Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new);
    }

    public boolean isEmpty() {
        return items.length == 0;
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (isEmpty()) return stack.isEmpty();
        for (Item item : items) {
            if (stack.is(item)) return true;
        }
        return false;
    }
}
