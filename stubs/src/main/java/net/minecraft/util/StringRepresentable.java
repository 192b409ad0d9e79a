// Stand-in of Minecraft's net.minecraft.util.StringRepresentable (written from IxvoVel's calls; not the real implementation).
package net.minecraft.util;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import org.jetbrains.annotations.Nullable;

public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnum(Supplier<E[]> values) {
        return new EnumCodec<>(values.get());
    }

    /** Encodes an enum constant as its serialized name. */
    class EnumCodec<E extends Enum<E> & StringRepresentable> implements Codec<E> {
        private final E[] values;

        EnumCodec(E[] values) {
            this.values = values;
        }

        @Nullable
        public E byName(@Nullable String name) {
            for (E e : values) if (e.getSerializedName().equals(name)) return e;
            return null;
        }

        @Override
        public Tag toNbt(E value) {
            return StringTag.valueOf(value.getSerializedName());
        }

        @Override
        public E fromNbt(Tag tag) {
            E e = byName(tag.getAsString());
            // Unknown names throw here, while the library's enum codec returns an error DataResult
            // with this message instead.
            if (e == null) throw new IllegalArgumentException("Unknown element name: " + tag.getAsString());
            return e;
        }
    }
}
