// Stand-in of Minecraft's net.minecraft.world.level.storage.loot.LootTable (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.jetbrains.annotations.Nullable;

/** Pools of weighted item entries with an optional set_count range; conditions and other functions are ignored. */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());
    private final List<Pool> pools;

    private record Pool(int[] rolls, List<Entry> entries) {
    }

    /** item null: drops nothing (empty or unsupported entry type). */
    private record Entry(@Nullable Item item, int weight, int[] count) {
    }

    private LootTable(List<Pool> pools) {
        this.pools = pools;
    }

    /** Stand-in hook: reads data/{ns}/loot_table/{path}.json from the class path; EMPTY when there is none. */
    public static LootTable load(ResourceLocation id) {
        String path = "data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json";
        try (InputStream in = LootTable.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return EMPTY;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            List<Pool> pools = new ArrayList<>();
            for (JsonElement p : json.has("pools") ? json.getAsJsonArray("pools") : new JsonArray()) {
                JsonObject pool = p.getAsJsonObject();
                List<Entry> entries = new ArrayList<>();
                for (JsonElement e : pool.getAsJsonArray("entries")) {
                    JsonObject entry = e.getAsJsonObject();
                    Item item = entry.get("type").getAsString().endsWith("item")
                            ? BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString())) : null;
                    int[] count = {1, 1};
                    for (JsonElement f : entry.has("functions") ? entry.getAsJsonArray("functions") : new JsonArray()) {
                        JsonObject function = f.getAsJsonObject();
                        // The add flag of set_count is ignored here; in Minecraft add: true adds
                        // the rolled count to the current one instead of replacing it.
                        if (function.get("function").getAsString().endsWith("set_count")) count = range(function.get("count"));
                    }
                    entries.add(new Entry(item, entry.has("weight") ? entry.get("weight").getAsInt() : 1, count));
                }
                pools.add(new Pool(range(pool.get("rolls")), entries));
            }
            return new LootTable(pools);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A number provider: a constant, {value} or {min, max} (uniform). */
    private static int[] range(JsonElement json) {
        // Only constant and uniform providers are read here; Minecraft also has binomial, score
        // and other number providers.
        if (json.isJsonPrimitive()) {
            int value = (int) Math.floor(json.getAsFloat());
            return new int[] {value, value};
        }
        JsonObject object = json.getAsJsonObject();
        if (object.has("value")) return range(object.get("value"));
        return new int[] {(int) Math.floor(object.get("min").getAsFloat()), (int) Math.floor(object.get("max").getAsFloat())};
    }

    private static int roll(int[] range, RandomSource random) {
        return range[0] >= range[1] ? range[0] : range[0] + random.nextInt(range[1] - range[0] + 1);
    }

    /** Rolls every pool with a random source seeded by seed; stacks over the max size are split. */
    public void getRandomItems(LootParams params, long seed, Consumer<ItemStack> output) {
        // The seed is always used, so 0 gives one fixed sequence; Minecraft treats 0 as no seed
        // and draws from the level's randomness.
        RandomSource random = RandomSource.create(seed);
        for (Pool pool : pools) {
            int total = pool.entries.stream().mapToInt(Entry::weight).sum();
            // Bonus rolls and entry quality are not read, so luck never changes the roll count or
            // weights as in Minecraft.
            for (int rolls = roll(pool.rolls, random); rolls > 0 && total > 0; rolls--) {
                int pick = random.nextInt(total);
                for (Entry entry : pool.entries) {
                    pick -= entry.weight;
                    if (pick < 0) {
                        drop(entry, random, output);
                        break;
                    }
                }
            }
        }
    }

    private static void drop(Entry entry, RandomSource random, Consumer<ItemStack> output) {
        if (entry.item == null || entry.item == Items.AIR) return;
        for (int left = roll(entry.count, random); left > 0; left -= entry.item.getDefaultMaxStackSize()) {
            output.accept(new ItemStack(entry.item, Math.min(left, entry.item.getDefaultMaxStackSize())));
        }
    }
}
