// Stand-in of Minecraft's net.minecraft.world.damagesource.DamageSource (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

/** Stand-in: only who caused the damage. */
public class DamageSource {
    @Nullable
    private final Entity causingEntity;

    public DamageSource(@Nullable Entity causingEntity) {
        this.causingEntity = causingEntity;
    }
}
