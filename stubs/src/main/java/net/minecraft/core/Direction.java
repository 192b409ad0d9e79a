// Stand-in of Minecraft's net.minecraft.core.Direction (written from IxvoVel's calls; not the real implementation).
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(1, -1, 0, -1, 0), UP(0, -1, 0, 1, 0), NORTH(3, 2, 0, 0, -1), SOUTH(2, 0, 0, 0, 1), WEST(5, 1, -1, 0, 0), EAST(4, 3, 1, 0, 0);

    private final int opposite;
    private final int data2d;
    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(int opposite, int data2d, int stepX, int stepY, int stepZ) {
        this.opposite = opposite;
        this.data2d = data2d;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public Direction getOpposite() {
        return values()[opposite];
    }

    /** SOUTH 0, WEST 90, NORTH 180, EAST 270 (UP and DOWN 270, as in the game). */
    public float toYRot() {
        return (data2d & 3) * 90;
    }

    public int getStepX() {
        return stepX;
    }

    public int getStepY() {
        return stepY;
    }

    public int getStepZ() {
        return stepZ;
    }

    public String getName() {
        return name().toLowerCase();
    }

    @Override
    public String getSerializedName() {
        return getName();
    }

    @Override
    public String toString() {
        return getName();
    }
}
