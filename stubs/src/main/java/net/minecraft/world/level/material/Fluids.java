// Stand-in of Minecraft's net.minecraft.world.level.material.Fluids (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidType;

/** The vanilla fluids, registered on class init (source fluids only: flowing fluids are not rebuilt). */
public class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid(new FluidType("block.minecraft.air")) {
        @Override
        protected boolean isEmpty() {
            return true;
        }
    });
    public static final Fluid WATER = register("water", source("block.minecraft.water"));
    public static final Fluid LAVA = register("lava", source("block.minecraft.lava"));

    private static Fluid source(String descriptionId) {
        return new Fluid(new FluidType(descriptionId)) {
            @Override
            public boolean isSource(FluidState state) {
                return true;
            }
        };
    }

    private static Fluid register(String id, Fluid fluid) {
        return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(id), fluid);
    }
}
