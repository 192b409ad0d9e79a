// Stand-in of Minecraft's net.minecraft.world.level.LevelReader (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;

public interface LevelReader extends BlockGetter {
    boolean isClientSide();

    RegistryAccess registryAccess();
}
