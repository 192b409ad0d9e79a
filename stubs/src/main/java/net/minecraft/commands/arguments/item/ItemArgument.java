// Stand-in of Minecraft's net.minecraft.commands.arguments.item.ItemArgument (written from IxvoVel's calls; not the real implementation).
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Optional;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** An item id such as "ixvovel:iron_dust" (no components). */
public class ItemArgument implements ArgumentType<ItemInput> {
    /**
     * The build context is ignored here. Items are looked up in BuiltInRegistries.ITEM directly,
     * whereas Minecraft uses the context for its lookups.
     */
    public static ItemArgument item(CommandBuildContext context) {
        return new ItemArgument();
    }

    public static <S> ItemInput getItem(CommandContext<S> context, String name) {
        return context.getArgument(name, ItemInput.class);
    }

    @Override
    public ItemInput parse(StringReader reader) throws CommandSyntaxException {
        // Everything up to the next space is taken as the id, so component data in brackets is not
        // parsed as it is in Minecraft.
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String id = reader.getString().substring(start, reader.getCursor());
        ResourceLocation location = ResourceLocation.tryParse(id);
        Optional<Item> item = location == null ? Optional.empty() : BuiltInRegistries.ITEM.getOptional(location);
        if (item.isEmpty()) {
            reader.setCursor(start);
            throw new SimpleCommandExceptionType(Component.translatable("argument.item.id.invalid", id))
                    .createWithContext(reader);
        }
        return new ItemInput(item.get());
    }
}
