// Stand-in of Minecraft's net.minecraft.network.FriendlyByteBuf (written from IxvoVel's calls; not the real implementation).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

/** In-memory byte buffer: the writer appends, the reader reads from the front. */
public class FriendlyByteBuf {
    private byte[] data = new byte[32];
    private int writerIndex;
    private int readerIndex;

    private FriendlyByteBuf put(int value, int bytes) {
        if (writerIndex + bytes > data.length) data = Arrays.copyOf(data, 2 * (writerIndex + bytes));
        for (int i = bytes - 1; i >= 0; i--) data[writerIndex++] = (byte) (value >> (i * 8));
        return this;
    }

    private int take(int bytes) {
        if (readerIndex + bytes > writerIndex) throw new IndexOutOfBoundsException("Not enough readable bytes");
        int value = 0;
        for (int i = 0; i < bytes; i++) value = value << 8 | data[readerIndex++] & 0xFF;
        return value;
    }

    public boolean isReadable() {
        return readerIndex < writerIndex;
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return put(value ? 1 : 0, 1);
    }

    public boolean readBoolean() {
        return take(1) != 0;
    }

    public FriendlyByteBuf writeInt(int value) {
        return put(value, 4);
    }

    public int readInt() {
        return take(4);
    }

    public FriendlyByteBuf writeVarInt(int value) {
        for (; (value & ~0x7F) != 0; value >>>= 7) put(value & 0x7F | 0x80, 1);
        return put(value, 1);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) {
            b = take(1);
            value |= (b & 0x7F) << shift;
        }
        return value;
    }

    public FriendlyByteBuf writeUtf(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        for (byte b : bytes) put(b, 1);
        return this;
    }

    /**
     * No length limit is checked here, unlike Minecraft, which rejects strings longer than 32767
     * characters.
     */
    public String readUtf() {
        int length = readVarInt();
        take(length);
        return new String(data, readerIndex - length, length, StandardCharsets.UTF_8);
    }

    /**
     * This writes three 4-byte ints, twelve bytes in all, whereas Minecraft packs the position
     * into one 8-byte long.
     */
    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        return writeInt(pos.getX()).writeInt(pos.getY()).writeInt(pos.getZ());
    }

    public BlockPos readBlockPos() {
        return new BlockPos(readInt(), readInt(), readInt());
    }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) {
        return writeUtf(id.toString());
    }

    public ResourceLocation readResourceLocation() {
        return ResourceLocation.parse(readUtf());
    }
}
