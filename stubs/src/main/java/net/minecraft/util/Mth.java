// Stand-in of Minecraft's net.minecraft.util.Mth (written from IxvoVel's calls; not the real implementation).
package net.minecraft.util;

public final class Mth {
    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
