// Stand-in of Minecraft's net.minecraft.world.entity.MobCategory (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, MISC
}
