/*
 * Checks two network blocks in a TestWorld. The first is the display's rendered lines for a chosen
 * item, together with the short number form from BitDisplayBlockEntity.formatAmount. The second is
 * pumps draining the source block beneath them into network fluid tanks. Both tests build a
 * network with the helper at the end: a creative power cell west of the core at (1, 64, 0) and one
 * storage block east of it.
 */
package com.ixvovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovel.block.entity.BitDisplayBlockEntity;
import com.ixvovel.block.entity.BitPumpBlockEntity;
import com.ixvovel.block.entity.FactoryMainframeCoreBlockEntity;
import com.ixvovel.registry.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

/** The display shows a network count, the pump fills network tanks from the source below. */
class DisplayPumpTest {
    /**
     * JUnit creates a new test instance per method, so each test gets its own world and core
     * position.
     */
    private final TestWorld world = new TestWorld();
    private final BlockPos core = new BlockPos(1, 64, 0);

    @Test
    void displayShowsTheChosenItemsNetworkCount() {
        Minecraft client = world.client();
        BlockPos storage = network(ModItems.BIT_STORAGE.get());
        IItemHandler items = world.level.getCapability(Capabilities.ItemHandler.BLOCK, storage, null);
        // Items go in through the block's item capability at slot 0, the same path automation
        // uses.
        items.insertItem(0, new ItemStack(Items.RAW_IRON, 1000), false);
        ItemStack named = new ItemStack(Items.RAW_IRON, 500);
        named.set(DataComponents.CUSTOM_NAME, Component.literal("ore"));
        items.insertItem(0, named, false); // counted with the plain ones
        // The display at x 3 touches the storage at x 2, while the one at x 5 touches no network
        // block.
        BlockPos display = world.place(ModItems.BIT_DISPLAY.get(), new BlockPos(3, 64, 0));
        BlockPos loose = world.place(ModItems.BIT_DISPLAY.get(), new BlockPos(5, 64, 0));
        // Using the display while holding raw iron selects the item it counts.
        world.useWith(new ItemStack(Items.RAW_IRON), display, Direction.UP);
        world.tick(10);

        // 1000 plain plus 500 named raw iron is 1500, shown as 1.5k. The first line is the chosen
        // item as a one-count stack string.
        assertEquals(List.of("1 minecraft:raw_iron", "1.5k"), client.renderBlockEntity(client.level.getBlockEntity(display)));
        assertEquals(List.of("--"), client.renderBlockEntity(world.be(loose))); // no network
        items.insertItem(0, new ItemStack(Items.RAW_IRON, 20_000), false);
        world.tick(10);
        // 1500 + 20000 = 21500 shows as 21k, so no decimal is kept at this size.
        assertEquals("21k", client.renderBlockEntity(world.be(display)).get(1));
        // Values below 1000 print unchanged; 2,500,000 becomes 2.5M.
        assertEquals(List.of("999", "2.5M"), List.of(BitDisplayBlockEntity.formatAmount(999),
                BitDisplayBlockEntity.formatAmount(2_500_000)));
    }

    @Test
    void pumpDrainsTheSourceBelowIntoNetworkTanks() {
        BlockPos tanks = network(ModItems.BIT_FLUID_STORAGE.get());
        // Each pump is placed directly on top of its source. Both pumps touch the tank at (2, 64,
        // 0): the water pump from the east and the lava pump from the south.
        BlockPos water = new BlockPos(3, 63, 0), lava = new BlockPos(2, 63, 1);
        world.level.setBlock(water, Blocks.WATER.defaultBlockState(), 3);
        world.level.setBlock(lava, Blocks.LAVA.defaultBlockState(), 3);
        BitPumpBlockEntity waterPump = pump(water), lavaPump = pump(lava);

        world.tick(40); // the one tank takes the water first: no room for lava
        // After 40 ticks the network holds 1000 water, and the lava pump reports no room while the
        // lava block stays in place.
        assertEquals(1000, mainframe().networkFluidAmount(Fluids.WATER));
        assertEquals(BitPumpBlockEntity.STATUS_NO_ROOM, lavaPump.getStatus());
        assertTrue(world.level.getBlockState(lava).is(Blocks.LAVA));
        // The new tank at (2, 64, 2) sits south of the lava pump at (2, 64, 1).
        world.place(ModItems.BIT_FLUID_STORAGE.get(), tanks.south().south()); // beside the lava pump
        world.tick(40);
        // Water rises to 2000 over the next 40 ticks while lava reaches 1000 in the new tank.
        assertEquals(2000, mainframe().networkFluidAmount(Fluids.WATER));
        assertTrue(world.level.getBlockState(water).is(Blocks.WATER)); // endless
        assertEquals(1000, mainframe().networkFluidAmount(Fluids.LAVA));
        assertTrue(world.level.getBlockState(lava).isAir()); // taken
        world.tick(40);
        // With the lava block gone, the lava pump reports no source, while the water pump above
        // its remaining source is still pumping.
        assertEquals(BitPumpBlockEntity.STATUS_PUMPING, waterPump.getStatus());
        assertEquals(BitPumpBlockEntity.STATUS_NO_SOURCE, lavaPump.getStatus());
    }

    /** Power cell, core and the given storage east of the core; returns the storage's position. */
    private BlockPos network(ItemLike storage) {
        world.place(ModItems.CREATIVE_POWER_CELL.get(), core.relative(Direction.WEST));
        world.place(ModItems.FACTORY_MAINFRAME_CORE.get(), core);
        return world.place(storage, core.east());
    }

    private BitPumpBlockEntity pump(BlockPos source) {
        // The pump goes directly above its source block, and the entity is looked up at the
        // position place returns.
        return world.be(world.place(ModItems.BIT_PUMP.get(), source.relative(Direction.UP)));
    }

    private FactoryMainframeCoreBlockEntity mainframe() {
        // The core at (1, 64, 0) is where the network fluid totals are read.
        return world.be(core);
    }
}
