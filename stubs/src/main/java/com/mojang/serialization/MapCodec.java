// Stand-in of DataFixerUpper's com.mojang.serialization.MapCodec (written from IxvoVel's calls; not the real implementation).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/** Stand-in: a map codec writes its fields into one compound tag. */
public abstract class MapCodec<A> {
    public abstract CompoundTag toNbt(A value);

    public abstract A fromNbt(CompoundTag tag);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public Tag toNbt(A value) {
                return self.toNbt(value);
            }

            @Override
            public A fromNbt(Tag tag) {
                return self.fromNbt((CompoundTag) tag);
            }
        };
    }
}
