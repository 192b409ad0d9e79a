// Stand-in of Minecraft's net.minecraft.core.RegistryAccess (written from IxvoVel's calls; not the real implementation).
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    /** Looks registries up in a registry of registries (BuiltInRegistries.REGISTRY). */
    @SuppressWarnings("unchecked")
    static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) {
        return new Frozen() {
        };
    }

    interface Frozen extends RegistryAccess {
    }
}
