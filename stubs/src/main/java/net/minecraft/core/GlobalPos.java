// Stand-in of Minecraft's net.minecraft.core.GlobalPos (written from IxvoVel's calls; not the real implementation).
package net.minecraft.core;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
    public static final Codec<GlobalPos> CODEC = new Codec<>() {
        @Override
        public Tag toNbt(GlobalPos value) {
            CompoundTag tag = new CompoundTag();
            tag.putString("dimension", value.dimension.location().toString());
            tag.put("pos", NbtUtils.writeBlockPos(value.pos));
            return tag;
        }

        @Override
        public GlobalPos fromNbt(Tag tag) {
            // A tag that is not a compound, or one without pos, throws here; Minecraft's record
            // codec returns an error result instead.
            CompoundTag c = (CompoundTag) tag;
            return of(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(c.getString("dimension"))),
                NbtUtils.readBlockPos(c, "pos").orElseThrow());
        }
    };
    public static final StreamCodec<FriendlyByteBuf, GlobalPos> STREAM_CODEC = StreamCodec.of(
        (buf, p) -> buf.writeResourceLocation(p.dimension.location()).writeBlockPos(p.pos),
        buf -> of(ResourceKey.create(Registries.DIMENSION, buf.readResourceLocation()), buf.readBlockPos()));

    public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) {
        return new GlobalPos(dimension, pos);
    }
}
