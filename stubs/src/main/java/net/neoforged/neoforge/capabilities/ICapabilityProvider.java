// Stand-in of NeoForge's net.neoforged.neoforge.capabilities.ICapabilityProvider (written from IxvoVel's calls; not the real implementation).
package net.neoforged.neoforge.capabilities;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    /** The capability of {@code object}, or null when it does not expose one. */
    @Nullable
    T getCapability(O object, C context);
}
