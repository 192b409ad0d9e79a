// Stand-in of Minecraft's net.minecraft.core.Registry (written from IxvoVel's calls; not the real implementation).
package net.minecraft.core;

import com.mojang.datafixers.util.Pair;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import org.jetbrains.annotations.Nullable;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    @Nullable
    ResourceLocation getKey(T value);

    @Nullable
    T get(@Nullable ResourceLocation id);

    Optional<T> getOptional(@Nullable ResourceLocation id);

    int getId(@Nullable T value);

    @Nullable
    T byId(int id);

    Holder<T> wrapAsHolder(T value);

    Stream<Pair<TagKey<T>, HolderSet.Named<T>>> getTags();

    Optional<HolderSet.Named<T>> getTag(TagKey<T> tag);

    static <T> T register(Registry<? super T> registry, String name, T value) {
        return register(registry, ResourceLocation.parse(name), value);
    }

    @SuppressWarnings("unchecked")
    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(id, value);
        return value;
    }
}
