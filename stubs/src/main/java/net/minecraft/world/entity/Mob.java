// Stand-in of Minecraft's net.minecraft.world.entity.Mob (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Stand-in: concrete, it stands for every vanilla mob (zombie, cow, wither); no AI. */
public class Mob extends LivingEntity {
    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }
}
