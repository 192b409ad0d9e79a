// Stand-in of Minecraft's net.minecraft.server.ReloadableServerRegistries (written from IxvoVel's calls; not the real implementation).
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    /** Loot tables by key, read on first use from data/<ns>/loot_table/<path>.json on the class path. */
    public static class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> lootTables = new HashMap<>();

        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return lootTables.computeIfAbsent(key, k -> LootTable.load(k.location()));
        }
    }
}
