// Stand-in of Minecraft's net.minecraft.commands.arguments.item.ItemInput (written from IxvoVel's calls; not the real implementation).
package net.minecraft.commands.arguments.item;

import net.minecraft.world.item.Item;

public class ItemInput {
    private final Item item;

    public ItemInput(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }
}
