// Stand-in of Minecraft's net.minecraft.world.level.storage.loot.parameters.LootContextParam (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

public class LootContextParam<T> {
    private final ResourceLocation name;

    public LootContextParam(ResourceLocation name) {
        this.name = name;
    }
}
