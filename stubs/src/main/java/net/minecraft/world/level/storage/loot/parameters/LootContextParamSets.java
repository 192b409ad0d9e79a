// Stand-in of Minecraft's net.minecraft.world.level.storage.loot.parameters.LootContextParamSets (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSets {
    public static final LootContextParamSet BLOCK = new LootContextParamSet();
    public static final LootContextParamSet ENTITY = new LootContextParamSet();
}
