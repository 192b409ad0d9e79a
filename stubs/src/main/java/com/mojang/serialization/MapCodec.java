// Stand-in of DataFixerUpper's com.mojang.serialization.MapCodec (written from IxvoVel's calls; not the real implementation).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;

/** Stand-in: a map codec writes its fields into one compound tag. */
public abstract class MapCodec<A> {
    public abstract CompoundTag toNbt(A value);

    public abstract A fromNbt(CompoundTag tag);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
