// Stand-in of NeoForge's net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions (written from IxvoVel's calls; not the real implementation).
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public interface IClientFluidTypeExtensions {
    /** Water has the default biome water tint; every other fluid is untinted (white). */
    static IClientFluidTypeExtensions of(Fluid fluid) {
        int tint = fluid.isSame(Fluids.WATER) ? 0xFF3F76E4 : 0xFFFFFFFF;
        return new IClientFluidTypeExtensions() {
            @Override
            public int getTintColor() {
                return tint;
            }
        };
    }

    default int getTintColor() {
        return 0xFFFFFFFF;
    }
}
