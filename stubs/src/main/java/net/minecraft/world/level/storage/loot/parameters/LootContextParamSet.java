// Stand-in of Minecraft's net.minecraft.world.level.storage.loot.parameters.LootContextParamSet (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.level.storage.loot.parameters;

/** Stand-in: required parameters are not checked. */
public class LootContextParamSet {
    LootContextParamSet() {
    }
}
