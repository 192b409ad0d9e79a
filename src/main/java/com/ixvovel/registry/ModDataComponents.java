package com.ixvovel.registry;

import com.mojang.serialization.Codec;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Item data components; synced to clients since tooltips read them. */
public final class ModDataComponents {
    public static final DeferredRegister.DataComponents DATA_COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "ixvovel");

    /** The core or router a bit tablet is bound to. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<GlobalPos>> BOUND_NETWORK =
            DATA_COMPONENTS.registerComponentType("bound_network",
                    builder -> builder.persistent(GlobalPos.CODEC).networkSynchronized(GlobalPos.STREAM_CODEC));

    /** The entity type recorded on a mob data card. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ResourceLocation>> MOB =
            DATA_COMPONENTS.registerComponentType("mob",
                    builder -> builder.persistent(ResourceLocation.CODEC).networkSynchronized(ResourceLocation.STREAM_CODEC));

    /** The tier of a processor card (absent means tier 1). */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> TIER =
            DATA_COMPONENTS.registerComponentType("tier",
                    builder -> builder.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));

    private ModDataComponents() {
    }
}
