// Stand-in of Minecraft's net.minecraft.core.MappedRegistry (written from IxvoVel's calls; not the real implementation).
package net.minecraft.core;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import org.jetbrains.annotations.Nullable;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byLocation = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final List<T> byId = new ArrayList<>();
    private final Map<T, Holder<T>> holders = new IdentityHashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Stand-in hook: adds an entry; ids are given in registration order. */
    public T register(ResourceLocation id, T value) {
        // This stub never freezes, so registration works at any time; Minecraft rejects additions
        // once the registry is frozen.
        if (byLocation.containsKey(id) || byValue.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate " + id + " to registry " + key.location());
        }
        byLocation.put(id, value);
        byValue.put(value, id);
        byId.add(value);
        return value;
    }

    /** Stand-in hook: puts a value into a tag. */
    public void addToTag(TagKey<T> tag, T value) {
        List<Holder<T>> members = tags.computeIfAbsent(tag, t -> new ArrayList<>());
        if (members.stream().noneMatch(h -> h.value() == value)) members.add(wrapAsHolder(value));
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    @Nullable
    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    @Override
    @Nullable
    public T get(@Nullable ResourceLocation id) {
        return byLocation.get(id);
    }

    @Override
    public Optional<T> getOptional(@Nullable ResourceLocation id) {
        return Optional.ofNullable(byLocation.get(id));
    }

    @Override
    public int getId(@Nullable T value) {
        for (int i = 0; i < byId.size(); i++) if (byId.get(i) == value) return i;
        return -1;
    }

    @Override
    @Nullable
    public T byId(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id) : null;
    }

    @Override
    public Iterator<T> iterator() {
        return byId.iterator();
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        // Any value gets a cached reference here, even one never registered; Minecraft gives an
        // unregistered value a direct holder.
        return holders.computeIfAbsent(value, v -> Holder.Reference.createStandAlone(this, v));
    }

    @Override
    public Stream<Pair<TagKey<T>, HolderSet.Named<T>>> getTags() {
        return tags.entrySet().stream().map(e -> Pair.of(e.getKey(), new HolderSet.Named<>(e.getValue())));
    }

    @Override
    public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag)).map(HolderSet.Named::new);
    }
}
