// Stand-in of DataFixerUpper's com.mojang.serialization.codecs.RecordCodecBuilder (written from IxvoVel's calls; not the real implementation).
package com.mojang.serialization.codecs;

import com.mojang.serialization.MapCodec;
import java.util.function.BiFunction;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;

/** One field of a record codec: its map codec and the getter that reads it from the object. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return record.codec;
    }

    /**
     * Only one- and two-field groups exist in this stub; DataFixerUpper's Instance offers group
     * overloads up to sixteen fields.
     */
    public static final class Instance<O> {
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> f1) {
            return new P1<>(f1);
        }

        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
            return new P2<>(f1, f2);
        }
    }

    public record P1<O, T1>(RecordCodecBuilder<O, T1> f1) {
        /**
         * The instance argument is ignored here, unlike DataFixerUpper, whose apply builds on it.
         */
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<T1, O> ctor) {
            return build(tag -> ctor.apply(f1.codec.fromNbt(tag)), f1);
        }
    }

    public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<T1, T2, O> ctor) {
            return build(tag -> ctor.apply(f1.codec.fromNbt(tag), f2.codec.fromNbt(tag)), f1, f2);
        }
    }

    @SafeVarargs
    private static <O> RecordCodecBuilder<O, O> build(Function<CompoundTag, O> decode, RecordCodecBuilder<O, ?>... fields) {
        MapCodec<O> codec = new MapCodec<>() {
            @Override
            public CompoundTag toNbt(O value) {
                CompoundTag tag = new CompoundTag();
                for (RecordCodecBuilder<O, ?> f : fields) tag.merge(f.encode(value));
                return tag;
            }

            @Override
            public O fromNbt(CompoundTag tag) {
                return decode.apply(tag);
            }
        };
        return new RecordCodecBuilder<>(codec, Function.identity());
    }

    private CompoundTag encode(O value) {
        return codec.toNbt(getter.apply(value));
    }
}
