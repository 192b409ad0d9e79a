/*
 * Checks how the factory mainframe core meets item targets set with the /ixvovel target command,
 * which it does by choosing recipes, running them on placed bit machines or server-rack cards, and
 * taking inputs from and returning outputs to the bit storage as the server ticks. Items of other
 * mods are registered into the built-in item registry and added to c: common tags in static
 * initializers, so the recipe tests can check that ProcessingRecipes follows those tags and the
 * mysticalagriculture seed namespaces. Each target test first builds the same layout with
 * factory(), which also fills the storage field its assertions read.
 */
package com.ixvovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovel.block.entity.BitAssemblerBlockEntity;
import com.ixvovel.block.entity.BitMachineBlockEntity;
import com.ixvovel.block.entity.BitStorageBlockEntity;
import com.ixvovel.block.entity.FactoryMainframeCoreBlockEntity;
import com.ixvovel.block.entity.ServerRackBlockEntity;
import com.ixvovel.machine.MachineType;
import com.ixvovel.machine.ProcessingRecipe;
import com.ixvovel.machine.ProcessingRecipes;
import com.ixvovel.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.junit.jupiter.api.Test;

/** Request targets drive the core's dispatching; rules of routing and of ProcessingRecipes. */
class TargetsTest {
    // Another mod's content, registered and tagged as that mod (and its tag data) would.
    private static final Item TIN_ORE = item("othermod", "tin_ore", "ores/tin");
    /**
     * Tagged raw_materials/tin, so the washer turns tin ore into it and the crusher turns it into
     * tin dust, both by common tags alone.
     */
    private static final Item RAW_TIN = item("othermod", "raw_tin", "raw_materials/tin");
    private static final Item TIN_DUST = item("othermod", "tin_dust", "dusts/tin");
    /**
     * Tagged ores/iron like vanilla iron ore, so the washer gives it raw iron although no recipe
     * names it.
     */
    private static final Item NETHER_IRON_ORE = item("othermod", "nether_iron_ore", "ores/iron");
    /**
     * Raw wood, together with the dusts/wood tag put on oak planks below, lets the crusher make
     * planks from it.
     */
    private static final Item RAW_WOOD = item("othermod", "raw_wood", "raw_materials/wood");
    private static final Item INFERIUM_SEEDS = item("mysticalagriculture", "inferium_seeds");
    private static final Item INFERIUM_ESSENCE = item("mysticalagriculture", "inferium_essence");
    /**
     * Its namespace is mysticalagradditions while its essence is in mysticalagriculture, yet a
     * grower recipe still pairs them.
     */
    private static final Item INSANIUM_SEEDS = item("mysticalagradditions", "insanium_seeds");
    private static final Item INSANIUM_ESSENCE = item("mysticalagriculture", "insanium_essence");
    /**
     * No lonely_essence is registered, so these seeds get no grower recipe.
     */
    private static final Item LONELY_SEEDS = item("mysticalagriculture", "lonely_seeds");

    static {
        // Vanilla oak planks get the c:dusts/wood tag, which makes them the crushed form of raw
        // wood.
        tag(Items.OAK_PLANKS, "dusts/wood");
    }

    private final TestWorld world = new TestWorld();
    private final BlockPos corePos = new BlockPos(0, 64, 0);
    private BitStorageBlockEntity storage;

    @Test
    void targetRunsAMultiStepChainOnMachinesAndRackCards() {
        factory();
        place(ModItems.BIT_WASHER.get(), 0, 64, -1);
        // No crusher block is placed, so the crushing step can only run on the rack's card.
        rack().insertCard(MachineType.CRUSHER);
        storage.insert(new ItemStack(Items.IRON_ORE, 2), false);
        // Worked: each ore washes into 2 raw iron and each raw iron crushes into 2 dust, so 2 ore
        // give 4 raw iron and then 8 dust, exactly the target, leaving no ore or raw iron.
        world.command(world.player, "/ixvovel target 0 64 0 set ixvovel:iron_dust 8");
        world.tick(700);

        assertEquals(8, storage.count(ModItems.IRON_DUST.get()));
        assertEquals(0, storage.count(Items.IRON_ORE));
        assertEquals(0, storage.count(Items.RAW_IRON));
    }

    @Test
    void dispatchPrefersRealHigherTierSlotsAndCountsInFlightOutput() {
        factory();
        BitMachineBlockEntity t1 = world.be(place(ModItems.BIT_CRUSHER.get(), 0, 64, -1));
        BitMachineBlockEntity t2 = world.be(place(ModItems.BIT_CRUSHER.get(), 0, 64, 1));
        // Only t2 is upgraded to tier 2.
        world.useWith(new ItemStack(ModItems.UPGRADE_KIT_TIER_2.get()), t2.getBlockPos(), Direction.UP);
        ServerRackBlockEntity rack = rack();
        rack.insertCard(MachineType.CRUSHER, 3);
        storage.insert(new ItemStack(Items.RAW_IRON, 10), false);
        world.command(world.player, "/ixvovel target 0 64 0 set ixvovel:iron_dust 4");
        world.tick(20);

        // One two-batch job covers the target; nothing else is started while it runs.
        assertTrue(t2.getSlot().isWorking());
        // t1 and the rack card stay idle because the output of the running job already counts
        // toward the target.
        assertFalse(t1.getSlot().isWorking());
        assertFalse(rack.getCardSlots().get(0).isWorking());
        // Worked: 4 dust at 2 per raw iron takes 2 raw iron, both removed for the one job, so 10 -
        // 2 = 8 remain.
        assertEquals(8, storage.count(Items.RAW_IRON));
        world.tick(200);
        assertEquals(4, storage.count(ModItems.IRON_DUST.get()));
        // Once the target is met, nothing more is started, so raw iron stays at 8.
        assertEquals(8, storage.count(Items.RAW_IRON));
    }

    @Test
    void equalYieldRoutesPreferFewerSteps() {
        factory();
        place(ModItems.BIT_CRUSHER.get(), 0, 64, -1);
        storage.insert(new ItemStack(Items.COBBLESTONE), false);
        storage.insert(new ItemStack(Items.GRAVEL), false);
        // Either cobblestone or gravel could lead to the one sand; the route with fewer steps,
        // from gravel, is taken and the cobblestone stays.
        world.command(world.player, "/ixvovel target 0 64 0 set minecraft:sand 1");
        world.tick(20);
        assertEquals(0, storage.count(Items.GRAVEL));
        assertEquals(1, storage.count(Items.COBBLESTONE));
    }

    @Test
    void washerJobsDrainWaterForABoostOnlyWhenAWholeBatchIsThere() {
        factory();
        place(ModItems.BIT_WASHER.get(), 0, 64, -1);
        rack();
        // A tank under the core joins the network, and its 150 mB of water is enough for one
        // boosted batch but not for two.
        BlockPos tank = place(ModItems.BIT_FLUID_STORAGE.get(), 0, 63, 0);
        world.level.getCapability(Capabilities.FluidHandler.BLOCK, tank, null)
                .fill(new FluidStack(Fluids.WATER, 150), IFluidHandler.FluidAction.EXECUTE);
        storage.insert(new ItemStack(Items.IRON_ORE, 2), false);
        world.command(world.player, "/ixvovel target 0 64 0 set minecraft:raw_iron 4");
        FactoryMainframeCoreBlockEntity core = world.be(corePos);

        world.tick(90); // a boosted wash takes 40 ticks instead of 80
        assertEquals(2, storage.count(Items.RAW_IRON));
        // Worked: 150 - 50 = 100 mB went to the first wash; the 50 left is short of another batch,
        // so the second ore washes at the unboosted 80 ticks and only 2 raw iron exist at tick 90.
        assertEquals(50, core.networkFluidAmount(Fluids.WATER));
        world.tick(100);
        assertEquals(4, storage.count(Items.RAW_IRON));
        // The second wash took no water, so 50 mB is still there.
        assertEquals(50, core.networkFluidAmount(Fluids.WATER));
    }

    @Test
    void assemblerTargetsFoldTheirIngredientDemandIn() {
        factory();
        place(ModItems.BIT_CRUSHER.get(), 0, 64, -1);
        rack();
        BitAssemblerBlockEntity assembler = world.be(place(ModItems.BIT_ASSEMBLER.get(), 0, 64, 1));
        assembler.getCardHandler().insertItem(0, new ItemStack(ModItems.PROCESSOR_CARD_CRAFTER.get()), false);
        // Eight planks around an empty centre, the chest shape, make the crafter card's recipe.
        for (int i = 0; i < 9; i++) assembler.setGhost(i, i == 4 ? ItemStack.EMPTY : new ItemStack(Items.OAK_PLANKS));
        storage.insert(new ItemStack(RAW_WOOD, 6), false);
        world.command(world.player, "/ixvovel target 0 64 0 set minecraft:chest 1");
        // The chest needs 8 planks, which at 2 per raw wood means 4 raw wood, and within 20 ticks
        // one has already been taken to crush.
        world.tick(20);
        assertEquals(5, storage.count(RAW_WOOD)); // raw wood crushes into 2 planks (tag recipe)
        world.tick(400);
        // The rest of the ingredient demand is met over 400 more ticks, and one chest reaches the
        // storage.
        assertEquals(1, storage.count(Items.CHEST));
    }

    @Test
    void processingRecipesFollowCommonTagsAndMysticalAgricultureSeeds() {
        assertRecipe(MachineType.WASHER, TIN_ORE, RAW_TIN, 2);
        assertRecipe(MachineType.CRUSHER, RAW_TIN, TIN_DUST, 2);
        assertRecipe(MachineType.WASHER, NETHER_IRON_ORE, Items.RAW_IRON, 2);
        // Among the recipes producing raw iron, exactly one takes vanilla iron ore, even though
        // tagged other-mod ores now also give raw iron.
        assertEquals(1, ProcessingRecipes.producing(world.level, Items.RAW_IRON).stream()
                .filter(r -> r.input() == Items.IRON_ORE).count());
        assertEquals(100, assertRecipe(MachineType.SMELTER, Items.RAW_IRON, Items.IRON_INGOT, 1).ticks());

        ProcessingRecipe seeds = assertRecipe(MachineType.GROWER, INFERIUM_SEEDS, INFERIUM_ESSENCE, 1);
        assertEquals(600, seeds.ticks());
        // The grower takes 600 ticks and keeps the seeds instead of using them up.
        assertTrue(seeds.keepsInput());
        assertRecipe(MachineType.GROWER, INSANIUM_SEEDS, INSANIUM_ESSENCE, 1);
        assertNull(ProcessingRecipes.forInput(world.level, MachineType.GROWER, LONELY_SEEDS));
    }

    private ProcessingRecipe assertRecipe(MachineType type, Item input, Item output, int count) {
        ProcessingRecipe recipe = ProcessingRecipes.forInput(world.level, type, input);
        // ItemStack has no value equality, so stacks are compared by their string form; a missing
        // recipe shows as none instead of throwing.
        assertEquals(new ItemStack(output, count).toString(), recipe == null ? "none" : recipe.output().toString());
        return recipe;
    }

    /** Power cell, core at the origin, storage on top. */
    private void factory() {
        place(ModItems.CREATIVE_POWER_CELL.get(), 1, 64, 0);
        place(ModItems.FACTORY_MAINFRAME_CORE.get(), 0, 64, 0);
        // The storage block entity is kept so that tests can insert stock and count results.
        storage = world.be(place(ModItems.BIT_STORAGE.get(), 0, 65, 0));
    }

    /** The rack west of the core makes the compute that network jobs draw. */
    private ServerRackBlockEntity rack() {
        return world.be(place(ModItems.SERVER_RACK.get(), -1, 64, 0));
    }

    private BlockPos place(ItemLike item, int x, int y, int z) {
        return world.place(item, new BlockPos(x, y, z));
    }

    private static Item item(String namespace, String path, String... tags) {
        Item item = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath(namespace, path),
                new Item(new Item.Properties()));
        // Each tag path goes into the c namespace, the shared common-tag namespace that the recipe
        // lookups read.
        for (String tag : tags) tag(item, tag);
        return item;
    }

    private static void tag(Item item, String path) {
        ((MappedRegistry<Item>) BuiltInRegistries.ITEM).addToTag(
                TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", path)), item);
    }
}
