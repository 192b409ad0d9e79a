// Stand-in of Minecraft's net.minecraft.world.damagesource.DamageSources (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.damagesource;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSources(RegistryAccess registryAccess) {
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(player);
    }
}
