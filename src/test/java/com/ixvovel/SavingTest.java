/*
 * Places each of the mod's blocks in one row, gives each a distinctive piece of state, and ticks
 * so the machines start working. It then round-trips every block entity through
 * saveWithFullMetadata and loadStatic. Each reloaded tag must equal the original, and typed
 * getters on the copies must return the values set before saving. The copies are kept by position
 * in loaded and read back through loaded(), so every check pairs a live entity with its reloaded
 * twin.
 */
package com.ixvovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovel.block.entity.BitAssemblerBlockEntity;
import com.ixvovel.block.entity.BitDisplayBlockEntity;
import com.ixvovel.block.entity.BitFluidStorageBlockEntity;
import com.ixvovel.block.entity.BitGeneratorBlockEntity;
import com.ixvovel.block.entity.BitIoBlockEntity;
import com.ixvovel.block.entity.BitMachineBlockEntity;
import com.ixvovel.block.entity.BitSimulatorBlockEntity;
import com.ixvovel.block.entity.BitStorageBlockEntity;
import com.ixvovel.block.entity.FactoryMainframeCoreBlockEntity;
import com.ixvovel.block.entity.ServerRackBlockEntity;
import com.ixvovel.machine.JobSlot;
import com.ixvovel.machine.MachineType;
import com.ixvovel.machine.SideMode;
import com.ixvovel.network.INetworkNode;
import com.ixvovel.registry.ModDataComponents;
import com.ixvovel.registry.ModItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

import org.junit.jupiter.api.Test;

/** Every block entity comes back whole after saveWithFullMetadata → loadStatic, as after a restart. */
class SavingTest {
    private final TestWorld world = new TestWorld();
    /**
     * Positions in placement order; the list's size also decides where put() places the next
     * block.
     */
    private final List<BlockPos> placed = new ArrayList<>();
    /**
     * Reloaded copies keyed by the live entity's position, filled by the save loop.
     */
    private final Map<BlockPos, BlockEntity> loaded = new HashMap<>();

    @Test
    void everyBlockEntityComesBackWholeAfterARestart() {
        // The cell at x 0 powers the core at x 1, and every later block sits further east in the
        // same row.
        put(ModItems.CREATIVE_POWER_CELL.get());
        FactoryMainframeCoreBlockEntity core = put(ModItems.FACTORY_MAINFRAME_CORE.get());
        BitStorageBlockEntity storage = put(ModItems.BIT_STORAGE.get());
        BitFluidStorageBlockEntity tank = put(ModItems.BIT_FLUID_STORAGE.get());
        BitMachineBlockEntity crusher = put(ModItems.BIT_CRUSHER.get());
        ServerRackBlockEntity rack = put(ModItems.SERVER_RACK.get());
        BitAssemblerBlockEntity assembler = put(ModItems.BIT_ASSEMBLER.get());
        BitGeneratorBlockEntity generator = put(ModItems.BIT_GENERATOR.get());
        BitSimulatorBlockEntity simulator = put(ModItems.BIT_SIMULATOR.get());
        put(ModItems.WIRELESS_ROUTER.get());
        put(ModItems.BIT_PUMP.get());
        BitDisplayBlockEntity display = put(ModItems.BIT_DISPLAY.get());
        BitIoBlockEntity importer = put(ModItems.BIT_IMPORTER.get());
        BitIoBlockEntity exporter = put(ModItems.BIT_EXPORTER.get());

        // 100 raw iron go into storage; a working rack card later draws 2 of them, leaving 98.
        storage.insert(new ItemStack(Items.RAW_IRON, 100), false);
        tank.getTank().fill(new FluidStack(Fluids.WATER, 5000), FluidAction.EXECUTE);
        // Five raw iron give the crusher a local job, which is checked as still working after the
        // ticks.
        crusher.getInputHandler().insertItem(0, new ItemStack(Items.RAW_IRON, 5), false);
        // A non-default side mode and auto-eject make the save keep machine settings as well.
        crusher.setSideMode(Direction.NORTH, SideMode.NONE);
        crusher.setAutoEject(true);
        // A tier 2 crusher card in the rack takes its input from network storage.
        rack.insertCard(MachineType.CRUSHER, 2);
        assembler.setGhost(0, new ItemStack(Items.OAK_PLANKS));
        assembler.getCardHandler().insertItem(0, new ItemStack(ModItems.PROCESSOR_CARD_CRAFTER.get()), false);
        generator.getFuelHandler().insertItem(0, new ItemStack(Items.COAL, 3), false);
        ItemStack card = new ItemStack(ModItems.MOB_DATA_CARD.get());
        card.set(ModDataComponents.MOB, ResourceLocation.withDefaultNamespace("zombie"));
        simulator.getCardHandler().insertItem(0, card, false);
        // Using raw iron on the display's top face sets the item it shows.
        world.useWith(new ItemStack(Items.RAW_IRON), display.getBlockPos(), Direction.UP);
        importer.setFilter(0, new ItemStack(Items.COAL));
        exporter.setFilter(3, new ItemStack(Items.LAVA_BUCKET));
        // Alex is here only to be trusted, so the core has a non-empty trusted set.
        ServerPlayer alex = world.addPlayer("Alex");
        // Target, trust, lock and automation are each set away from the values a new core has, so
        // the reloaded core shows that each one is saved.
        core.setTarget(ModItems.IRON_DUST.get(), 8);
        core.setTrusted(alex.getUUID(), true);
        core.setLocked(true);
        core.setAutomationAllowed(false);
        // 25 ticks start the crusher, the rack card, the generator and the simulator, so the saved
        // state includes running jobs and progress.
        world.tick(25);
        assertTrue(simulator.getProgress() > 0);

        HolderLookup.Provider registries = world.level.registryAccess();
        for (BlockPos pos : placed) {
            BlockEntity be = world.be(pos);
            // Full metadata adds the block entity's id and position, which loadStatic needs to
            // build the right type.
            CompoundTag tag = be.saveWithFullMetadata(registries);
            BlockEntity copy = BlockEntity.loadStatic(pos, be.getBlockState(), tag, registries);
            // Saving the copy again must give the same tag, so no field is lost or altered on
            // load; the type string in the message names the entity that failed.
            assertEquals(tag, copy.saveWithFullMetadata(registries), be.getType().toString());
            // Each network node must still point at the core after reloading.
            if (be instanceof INetworkNode) assertEquals(core.getBlockPos(), ((INetworkNode) copy).getNetworkOwner());
            loaded.put(pos, copy);
        }

        assertEquals(Map.of(ModItems.IRON_DUST.get(), 8), loaded(core).getTargets());
        assertEquals(world.player.getUUID(), loaded(core).getSecurityOwner());
        assertTrue(loaded(core).isLocked() && !loaded(core).isAutomationAllowed());
        assertEquals(Set.of(alex.getUUID()), loaded(core).getTrusted());
        // Energy is compared against the live core's stored value rather than a fixed number.
        assertEquals(core.getEnergyStorage().getEnergyStored(), loaded(core).getEnergyStorage().getEnergyStored());
        assertEquals(98, loaded(storage).count(Items.RAW_IRON)); // 2 went to the rack card
        assertEquals(5000, loaded(tank).getTank().getFluidAmount());
        assertTrue(loaded(crusher).getSlot().isWorking() && loaded(crusher).isLocalJob() && loaded(crusher).isAutoEject());
        assertEquals(SideMode.NONE, loaded(crusher).getSideMode(Direction.NORTH));
        JobSlot rackCard = loaded(rack).getCardSlots().get(0);
        assertTrue(rackCard.isWorking() && rackCard.tier() == 2 && rackCard.type() == MachineType.CRUSHER);
        assertTrue(loaded(assembler).hasCard() && loaded(assembler).getGhost(0).is(Items.OAK_PLANKS));
        assertTrue(loaded(generator).isBurning());
        // Three coal went in and one was taken to burn, leaving 2.
        assertEquals(2, loaded(generator).getFuelHandler().getStackInSlot(0).getCount());
        // Progress must match its value at save time exactly, not start over.
        assertEquals(simulator.getProgress(), loaded(simulator).getProgress());
        assertTrue(loaded(simulator).getCardHandler().getStackInSlot(0).has(ModDataComponents.MOB));
        assertTrue(loaded(display).getDisplayedItem().is(Items.RAW_IRON));
        assertTrue(loaded(importer).getFilter(0).is(Items.COAL) && loaded(exporter).getFilter(3).is(Items.LAVA_BUCKET));
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> T loaded(T be) {
        return (T) loaded.get(be.getBlockPos());
    }

    /** The player places the block next in a row east of the origin; returns its entity. */
    private <T extends BlockEntity> T put(ItemLike item) {
        BlockPos pos = world.place(item, new BlockPos(placed.size(), 64, 0));
        placed.add(pos);
        return world.be(pos);
    }
}
