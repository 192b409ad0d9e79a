// Stand-in of Minecraft's net.minecraft.network.codec.StreamCodec (written from IxvoVel's calls; not the real implementation).
package net.minecraft.network.codec;

import java.util.function.BiConsumer;
import java.util.function.Function;

public interface StreamCodec<B, V> {
    static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new StreamCodec<>() {
        };
    }
}
