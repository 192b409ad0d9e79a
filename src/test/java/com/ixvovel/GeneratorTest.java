/*
 * Tests energy production in a TestWorld. A generator burning coal lights up and charges a
 * neighbouring crusher, and also a core reached through a cable. A creative power cell fills the
 * machines next to it. The last test checks fuel rules for redstone, lava buckets and lava drawn
 * from network tanks. Blocks are placed around G and checked after fixed tick counts, so each
 * asserted amount depends on the burn and transfer rates of those entities.
 */
package com.ixvovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovel.block.BitGeneratorBlock;
import com.ixvovel.block.entity.BitGeneratorBlockEntity;
import com.ixvovel.block.entity.BitMachineBlockEntity;
import com.ixvovel.block.entity.FactoryMainframeCoreBlockEntity;
import com.ixvovel.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

/** The generator and the creative power cell; generator fuel rules. */
class GeneratorTest {
    static final BlockPos G = new BlockPos(0, 64, 0);

    private static boolean lit(TestWorld w, BlockPos pos) {
        return w.level.getBlockState(pos).getValue(BitGeneratorBlock.LIT);
    }

    private static int energy(TestWorld w, BlockPos pos) {
        // The explicit type argument makes be return a BitMachineBlockEntity, so the same helper
        // reads energy from any machine.
        return w.<BitMachineBlockEntity>be(pos).getEnergyStorage().getEnergyStored();
    }

    @Test
    void generatorBurnsFuelIntoEnergyForItsNeighboursAndTheCore() {
        TestWorld w = new TestWorld();
        w.place(ModItems.BIT_GENERATOR.get(), G);
        BlockPos crusher = w.place(ModItems.BIT_CRUSHER.get(), G.offset(-1, 0, 0));
        w.useWith(ItemStack.EMPTY, G, Direction.UP);
        // Two coal go in. After 10 ticks the generator is lit, one coal is left in the fuel slot,
        // and the crusher to its west holds 800 energy.
        w.shiftClickIn(new ItemStack(Items.COAL, 2));
        w.tick(10);
        assertTrue(lit(w, G));
        assertEquals(1, w.<BitGeneratorBlockEntity>be(G).getFuelHandler().getStackInSlot(0).getCount());
        assertEquals(800, energy(w, crusher));

        w.place(ModItems.NETWORK_CABLE.get(), G.east()); // the core is reached through the network only
        FactoryMainframeCoreBlockEntity core = w.be(w.place(ModItems.FACTORY_MAINFRAME_CORE.get(), G.offset(2, 0, 0)));
        w.tick(10);
        // The core sits two blocks east with the cable between them, so any energy it holds came
        // through the network.
        assertTrue(core.getEnergyStorage().getEnergyStored() > 0);
    }

    @Test
    void creativeCellFeedsEveryNeighbour() {
        TestWorld w = new TestWorld();
        w.place(ModItems.CREATIVE_POWER_CELL.get(), G);
        w.place(ModItems.BIT_CRUSHER.get(), G.east());
        w.place(ModItems.BIT_SMELTER.get(), G.below());
        w.tick(2);
        // After two ticks both the crusher to the east and the smelter below hold 4000, so the
        // cell feeds more than one face.
        assertEquals(4000, energy(w, G.east()));
        assertEquals(4000, energy(w, G.below()));
    }

    @Test
    void redstoneBurnsItsOwnTimeBucketsStayAndNetworkLavaIsTheFallback() {
        TestWorld w = new TestWorld();
        BlockPos redstone = w.place(ModItems.BIT_GENERATOR.get(), G);
        // The generators stand three blocks apart so that none touches another. Only the one at x
        // 6 touches the core at x 7, and the tank at x 8 lies beyond the core.
        BlockPos bucket = w.place(ModItems.BIT_GENERATOR.get(), G.offset(3, 0, 0));
        BlockPos lava = w.place(ModItems.BIT_GENERATOR.get(), G.offset(6, 0, 0));
        w.place(ModItems.FACTORY_MAINFRAME_CORE.get(), G.offset(7, 0, 0));
        BlockPos tank = w.place(ModItems.BIT_FLUID_STORAGE.get(), G.offset(8, 0, 0));
        IItemHandler fuel = w.level.getCapability(Capabilities.ItemHandler.BLOCK, redstone, null);
        fuel.insertItem(0, new ItemStack(Items.REDSTONE, 2), false);
        IItemHandler bucketFuel = w.level.getCapability(Capabilities.ItemHandler.BLOCK, bucket, null);
        bucketFuel.insertItem(0, new ItemStack(Items.LAVA_BUCKET), false);
        IFluidHandler tankFluid = w.level.getCapability(Capabilities.FluidHandler.BLOCK, tank, null);
        // The tank gets 250 lava. After three ticks 150 remain, so the generator at x 6, which has
        // no item fuel, drew 100 from the network.
        tankFluid.fill(new FluidStack(Fluids.LAVA, 250), IFluidHandler.FluidAction.EXECUTE);

        w.tick(3);
        assertTrue(fuel.extractItem(0, 1, false).isEmpty()); // fuel is locked against automation
        // The lava bucket is burned, and the empty bucket left in the fuel slot can be taken out
        // by automation.
        assertEquals("1 minecraft:bucket", bucketFuel.extractItem(0, 1, false).toString());
        assertTrue(lit(w, lava));
        assertEquals(150, tankFluid.getFluidInTank(0).getAmount());

        // After 800 more ticks both redstone are spent and the generator is unlit. Its buffer
        // holds 800 × 80 = 64,000, since no neighbour draws from it.
        w.tick(800);
        assertFalse(lit(w, redstone));
        assertEquals(800 * 80, w.<BitGeneratorBlockEntity>be(redstone).getEnergyStorage().getEnergyStored());
    }
}
