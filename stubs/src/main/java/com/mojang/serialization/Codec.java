// Stand-in of DataFixerUpper's com.mojang.serialization.Codec (written from IxvoVel's calls; not the real implementation).
package com.mojang.serialization;

import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

/** Stand-in: a codec encodes to and decodes from NBT only ({@link #toNbt}/{@link #fromNbt}). */
public interface Codec<A> {
    Codec<Integer> INT = of(IntTag::valueOf, t -> ((NumericTag) t).getAsInt());
    Codec<String> STRING = of(StringTag::valueOf, Tag::getAsString);

    Tag toNbt(A value);

    A fromNbt(Tag tag);

    private static <A> Codec<A> of(Function<A, Tag> encode, Function<Tag, A> decode) {
        return new Codec<>() {
            @Override
            public Tag toNbt(A value) {
                return encode.apply(value);
            }

            @Override
            public A fromNbt(Tag tag) {
                return decode.apply(tag);
            }
        };
    }

    static <A> Codec<A> unit(Supplier<A> value) {
        return of(v -> new CompoundTag(), t -> value.get());
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(s -> toNbt(from.apply(s)), t -> to.apply(fromNbt(t)));
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public CompoundTag toNbt(A value) {
                CompoundTag tag = new CompoundTag();
                tag.put(name, codec.toNbt(value));
                return tag;
            }

            @Override
            public A fromNbt(CompoundTag tag) {
                Tag value = tag.get(name);
                // A missing key throws here, unlike DataFixerUpper, where decoding gives an error
                // DataResult instead of throwing.
                if (value == null) throw new IllegalStateException("No key " + name + " in " + tag);
                return codec.fromNbt(value);
            }
        };
    }
}
