// Stand-in of NeoForge's net.neoforged.neoforge.fluids.FluidType (written from IxvoVel's calls; not the real implementation).
package net.neoforged.neoforge.fluids;

import net.minecraft.network.chat.Component;

public class FluidType {
    public static final int BUCKET_VOLUME = 1000;
    private final String descriptionId;

    /** Stand-in constructor (the loader's takes FluidType.Properties). */
    public FluidType(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public Component getDescription() {
        return Component.translatable(descriptionId);
    }
}
