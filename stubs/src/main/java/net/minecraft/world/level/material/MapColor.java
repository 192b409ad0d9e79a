// Stand-in of Minecraft's net.minecraft.world.level.material.MapColor (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor METAL = new MapColor(6, 0xA7A7A7);
    public static final MapColor COLOR_LIGHT_GRAY = new MapColor(22, 0x999999);
    public static final MapColor COLOR_CYAN = new MapColor(23, 0x4C7F99);
    public static final MapColor COLOR_BLUE = new MapColor(25, 0x334CB2);
    public static final MapColor COLOR_RED = new MapColor(28, 0x993333);
    public final int id;
    public final int col;

    /**
     * Unlike Minecraft's, neither checks the id range nor records the colour by id.
     */
    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
