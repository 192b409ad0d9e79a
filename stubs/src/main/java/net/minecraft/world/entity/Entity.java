// Stand-in of Minecraft's net.minecraft.world.entity.Entity (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Type, level, UUID, position and facing; no physics. */
public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private float yRot;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public void setPos(Vec3 pos) {
        this.position = pos;
    }

    public void setPos(double x, double y, double z) {
        setPos(new Vec3(x, y, z));
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(getX()), (int) Math.floor(getY()), (int) Math.floor(getZ()));
    }

    public double distanceToSqr(Vec3 pos) {
        double dx = getX() - pos.x, dy = getY() - pos.y, dz = getZ() - pos.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** The horizontal direction the entity looks in (yaw 0 = south, 90 = west). */
    public Direction getDirection() {
        // yRot has no setter in this stub and stays 0, so this always gives SOUTH; Minecraft's
        // entities turn.
        return switch (Math.floorMod(Math.round(yRot / 90f), 4)) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    /**
     * Empty in this stub; Minecraft's Entity.tick runs baseTick and the other per-tick updates.
     */
    public void tick() {
    }
}
