// Stand-in of NeoForge's net.neoforged.neoforge.registries.DeferredHolder (written from IxvoVel's calls; not the real implementation).
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import org.jetbrains.annotations.Nullable;

/** Looks its value up in the registry named by its key once that registry has it. */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    @Nullable
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation name) {
        return new DeferredHolder<>(ResourceKey.create(registryKey, name));
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private Registry<R> registry() {
        return (Registry<R>) BuiltInRegistries.REGISTRY.get(key.registry());
    }

    @SuppressWarnings("unchecked")
    public boolean isBound() {
        if (value == null) {
            Registry<R> registry = registry();
            if (registry != null) value = (T) registry.getOptional(key.location()).orElse(null);
        }
        return value != null;
    }

    @Override
    public T get() {
        if (!isBound()) throw new NullPointerException("Trying to access unbound value: " + key);
        return value;
    }

    @Override
    public R value() {
        return get();
    }

    public ResourceLocation getId() {
        return key.location();
    }

    @Override
    public boolean is(TagKey<R> tag) {
        return registry().wrapAsHolder(get()).is(tag);
    }

    @Override
    public boolean equals(Object o) {
        // Only another DeferredHolder with an equal key matches in this stub; NeoForge's version
        // also counts any reference Holder with the same key as equal.
        return o instanceof DeferredHolder<?, ?> h && h.key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
