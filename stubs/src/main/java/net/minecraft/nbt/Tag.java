// Stand-in of Minecraft's net.minecraft.nbt.Tag (written from IxvoVel's calls; not the real implementation).
package net.minecraft.nbt;

public interface Tag {
    byte TAG_END = 0, TAG_BYTE = 1, TAG_INT = 3, TAG_LONG = 4,
        TAG_BYTE_ARRAY = 7, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11,
        TAG_ANY_NUMERIC = 99;

    byte getId();

    Tag copy();

    default String getAsString() {
        return toString();
    }
}
