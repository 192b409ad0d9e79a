// Stand-in of Minecraft's net.minecraft.world.entity.LivingEntity (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    /** Creative players use items without using them up. */
    public boolean hasInfiniteMaterials() {
        return false;
    }
}
