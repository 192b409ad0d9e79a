// Stand-in of Minecraft's net.minecraft.network.chat.Style (written from IxvoVel's calls; not the real implementation).
package net.minecraft.network.chat;

import java.util.EnumSet;
import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

/** The colour and format flags given with withStyle (the stand-in draws nothing). */
public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));
    @Nullable
    private final ChatFormatting color;
    private final EnumSet<ChatFormatting> formats;

    private Style(@Nullable ChatFormatting color, EnumSet<ChatFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) return EMPTY;
        if (format.isColor()) return new Style(format, formats);
        EnumSet<ChatFormatting> set = EnumSet.copyOf(formats);
        set.add(format);
        return new Style(color, set);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Style s && color == s.color && formats.equals(s.formats);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(color, formats);
    }
}
