// Stand-in of Minecraft's net.minecraft.commands.arguments.item.ItemInput (written from IxvoVel's calls; not the real implementation).
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemInput {
    private final Item item;

    public ItemInput(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public ItemStack createItemStack(int count, boolean allowOversizedStacks) throws CommandSyntaxException {
        ItemStack stack = new ItemStack(item, count);
        if (!allowOversizedStacks && count > stack.getMaxStackSize()) {
            throw new SimpleCommandExceptionType(Component.translatable("arguments.item.overstacked",
                    item.getDescription(), stack.getMaxStackSize())).create();
        }
        return stack;
    }
}
