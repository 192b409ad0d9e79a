// Stand-in of Minecraft's net.minecraft.world.phys.HitResult (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }
}
