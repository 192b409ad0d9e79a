/*
 * Tests item, fluid and energy pipes between chests, cauldrons, mod storage and a machine. Sources
 * must be marked by using the configurator on a pipe face, and the tests check how many items
 * arrive per tier. Items a target refuses stay in the source, and a face's connection state
 * follows its neighbour and the configurator. chest() fills test inventories, count() totals an
 * item over all chest slots, configure() uses the configurator on one face, and side() reads that
 * face's connection from the block state.
 */
package com.ixvovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovel.block.entity.BitFluidStorageBlockEntity;
import com.ixvovel.block.entity.BitMachineBlockEntity;
import com.ixvovel.block.entity.BitStorageBlockEntity;
import com.ixvovel.pipe.PipeConnection;
import com.ixvovel.pipe.TransportPipeBlock;
import com.ixvovel.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

/** Item, fluid and energy pipes; rules: tier rate, nothing lost, side connections and the Configurator. */
class PipeTest {
    private final TestWorld world = new TestWorld();

    private ChestBlockEntity chest(BlockPos pos, ItemStack... contents) {
        world.place(Items.CHEST, pos);
        ChestBlockEntity chest = world.be(pos);
        for (int i = 0; i < contents.length; i++) chest.setItem(i, contents[i]);
        return chest;
    }

    private static int count(ChestBlockEntity chest, Item item) {
        int total = 0;
        for (int i = 0; i < chest.getContainerSize(); i++) {
            // Items are summed across all slots, because a pipe may spread a stack over several
            // slots.
            if (chest.getItem(i).is(item)) total += chest.getItem(i).getCount();
        }
        return total;
    }

    private void configure(BlockPos pipe, Direction side) {
        world.useWith(new ItemStack(ModItems.CONFIGURATOR.get()), pipe, side);
    }

    private PipeConnection side(BlockPos pipe, Direction side) {
        return world.level.getBlockState(pipe).getValue(TransportPipeBlock.property(side));
    }

    @Test
    void pipesPullFromExtractSidesAndDeliverToEndpoints() {
        ChestBlockEntity source = chest(new BlockPos(0, 64, 0), new ItemStack(Items.COBBLESTONE, 20));
        ChestBlockEntity target = chest(new BlockPos(3, 64, 0));
        world.place(ModItems.ITEM_PIPE.get(), new BlockPos(1, 64, 0));
        world.place(ModItems.ITEM_PIPE.get(), new BlockPos(2, 64, 0));
        // Configuring the pipe's west face, which touches the source chest, marks it EXTRACT, so
        // the pipes pull from that chest.
        configure(new BlockPos(1, 64, 0), Direction.WEST);

        BlockPos cauldron = new BlockPos(0, 64, 2);
        world.level.setBlockAndUpdate(cauldron, Blocks.LAVA_CAULDRON.defaultBlockState());
        world.place(ModItems.FLUID_PIPE.get(), new BlockPos(1, 64, 2));
        BitFluidStorageBlockEntity tank = world.be(world.place(ModItems.BIT_FLUID_STORAGE.get(), new BlockPos(2, 64, 2)));
        configure(new BlockPos(1, 64, 2), Direction.WEST);

        // The power cell inserts into the cable on its own; the cable passes it on to the machine.
        world.place(ModItems.CREATIVE_POWER_CELL.get(), new BlockPos(0, 64, 4));
        world.place(ModItems.ENERGY_CABLE.get(), new BlockPos(1, 64, 4));
        BitMachineBlockEntity crusher = world.be(world.place(ModItems.BIT_CRUSHER.get(), new BlockPos(2, 64, 4)));

        world.tick(35);
        // At tier 1 the pipe moves 8 items per 10 ticks, so 20 cobblestone need three moves (8, 8,
        // 4), which fit in 35 ticks.
        assertEquals(20, count(target, Items.COBBLESTONE));
        assertEquals(0, count(source, Items.COBBLESTONE));
        // A neighbour inserting into a pipe face reaches the endpoints.
        IItemHandler face = world.level.getCapability(Capabilities.ItemHandler.BLOCK, new BlockPos(2, 64, 0), Direction.UP);
        assertTrue(face.insertItem(0, new ItemStack(Items.COAL, 5), false).isEmpty());
        // No tick runs between the insert and this check, so items pushed into a pipe face reach
        // the endpoint within the call.
        assertEquals(5, count(target, Items.COAL));
        assertEquals(1000, tank.getTank().getFluidAmount());
        assertTrue(world.level.getBlockState(cauldron).is(Blocks.CAULDRON));
        assertTrue(crusher.getEnergyStorage().getEnergyStored() > 0);
    }

    @Test
    void rateFollowsTierAndRefusedItemsStayInTheSource() {
        ChestBlockEntity source = chest(new BlockPos(0, 64, 0), new ItemStack(Items.COBBLESTONE, 64));
        ItemStack[] nearlyFull = new ItemStack[27];
        // The other 26 slots are full of dirt, so the target has room for exactly 50 cobblestone.
        nearlyFull[0] = new ItemStack(Items.COBBLESTONE, 14); // room for 50 more
        for (int i = 1; i < 27; i++) nearlyFull[i] = new ItemStack(Items.DIRT, 64);
        ChestBlockEntity target = chest(new BlockPos(2, 64, 0), nearlyFull);
        BlockPos pipe = world.place(ModItems.ITEM_PIPE.get(), new BlockPos(1, 64, 0));
        configure(pipe, Direction.WEST);

        world.tick(10);
        assertEquals(14 + 8, count(target, Items.COBBLESTONE));
        world.useWith(new ItemStack(ModItems.UPGRADE_KIT_TIER_2.get()), pipe, Direction.UP);
        world.tick(10);
        // After the tier-2 kit, one 10-tick move carries 32, bringing the target to 54.
        assertEquals(14 + 8 + 32, count(target, Items.COBBLESTONE));
        world.tick(20);
        assertEquals(64, count(target, Items.COBBLESTONE));
        // Only 10 more fit, so the target reaches 64 and the 14 it refused are still in the
        // source.
        assertEquals(14, count(source, Items.COBBLESTONE));

        // A bit storage drops an emptied entry mid-move; the move still carries the full rate.
        BitStorageBlockEntity storage = world.be(world.place(ModItems.BIT_STORAGE.get(), new BlockPos(0, 64, 2)));
        storage.insert(new ItemStack(Items.RAW_IRON, 20), false);
        storage.insert(new ItemStack(Items.COBBLESTONE, 10), false);
        ChestBlockEntity chest = chest(new BlockPos(2, 64, 2));
        configure(world.place(ModItems.ITEM_PIPE.get(), new BlockPos(1, 64, 2)), Direction.WEST);
        world.tick(30);
        // Three tier-1 moves of 8 make 24. If the emptied cobblestone entry cut a move short, the
        // total would fall below 24.
        assertEquals(24, count(chest, Items.RAW_IRON) + count(chest, Items.COBBLESTONE));
    }

    @Test
    void sidesFollowNeighboursAndTheConfigurator() {
        BlockPos pipe = world.place(ModItems.ITEM_PIPE.get(), new BlockPos(1, 64, 0));
        world.place(ModItems.ITEM_PIPE.get(), new BlockPos(1, 65, 0));
        BlockPos fluidPipe = world.place(ModItems.FLUID_PIPE.get(), new BlockPos(1, 64, 1));
        assertEquals(PipeConnection.PIPE, side(pipe, Direction.UP));
        // The fluid pipe at (1, 64, 1) is south of this item pipe. Pipes of different kinds do not
        // connect, so this face stays NONE.
        assertEquals(PipeConnection.NONE, side(pipe, Direction.SOUTH)); // another kind of pipe

        BlockPos cauldron = new BlockPos(0, 64, 1);
        world.level.setBlockAndUpdate(cauldron, Blocks.LAVA_CAULDRON.defaultBlockState());
        // A fluid pipe touching a fluid handler connects to it as BLOCK without being configured.
        assertEquals(PipeConnection.BLOCK, side(fluidPipe, Direction.WEST));
        configure(fluidPipe, Direction.EAST); // nothing there: stays NONE
        assertEquals(PipeConnection.NONE, side(fluidPipe, Direction.EAST));
        configure(fluidPipe, Direction.WEST);
        assertEquals(PipeConnection.EXTRACT, side(fluidPipe, Direction.WEST));
        world.level.setBlockAndUpdate(cauldron, Blocks.CAULDRON.defaultBlockState()); // still a fluid handler
        assertEquals(PipeConnection.EXTRACT, side(fluidPipe, Direction.WEST));
        configure(fluidPipe, Direction.WEST);
        // Each configure on a connected face alternates between BLOCK and EXTRACT. The empty
        // cauldron, still a fluid handler, kept the EXTRACT setting.
        assertEquals(PipeConnection.BLOCK, side(fluidPipe, Direction.WEST));

        configure(fluidPipe, Direction.WEST);
        world.level.setBlockAndUpdate(cauldron, Blocks.STONE.defaultBlockState());
        assertEquals(PipeConnection.NONE, side(fluidPipe, Direction.WEST));
        world.level.setBlockAndUpdate(cauldron, Blocks.CAULDRON.defaultBlockState());
        // This face was EXTRACT before the stone came, but it returns as plain BLOCK. Losing the
        // neighbour drops the setting.
        assertEquals(PipeConnection.BLOCK, side(fluidPipe, Direction.WEST));
    }
}
