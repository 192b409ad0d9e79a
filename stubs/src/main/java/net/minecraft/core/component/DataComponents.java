// Stand-in of Minecraft's net.minecraft.core.component.DataComponents (written from IxvoVel's calls; not the real implementation).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import java.util.function.UnaryOperator;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    /** Stored as its plain text (stand-in). */
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name",
        b -> b.persistent(Codec.STRING.xmap(Component::literal, Component::getString)));
    /**
     * This stub gives only a save codec; Minecraft also gives this component a network stream
     * codec.
     */
    public static final DataComponentType<CustomData> BLOCK_ENTITY_DATA = register("block_entity_data", b -> b.persistent(CustomData.CODEC));

    private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> builder) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, name, builder.apply(DataComponentType.builder()).build());
    }
}
