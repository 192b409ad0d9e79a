/*
 * Tests the processing machines: a crusher and growers running on their own energy or on a
 * mainframe core's, the side modes and auto-eject set through the configurator screen, and how a
 * finished local job handles its kept input and a full output. network() and items() are static so
 * that RackCardTest can build the same powered network and reach machine sides. Each test creates
 * its own TestWorld, places blocks, ticks, and then reads the machine's handlers or the network
 * storage counts.
 */
package com.ixvovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovel.block.entity.BitMachineBlockEntity;
import com.ixvovel.block.entity.BitStorageBlockEntity;
import com.ixvovel.client.screen.MachineScreen;
import com.ixvovel.machine.SideMode;
import com.ixvovel.menu.MachineMenu;
import com.ixvovel.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

/** Processing machines; rules of JobSlot and side modes. */
class MachineTest {
    static final BlockPos M = new BlockPos(0, 64, 0);

    /** A powered core at {@code c}: creative cell below, server rack (compute) north, bit storage south. */
    static BitStorageBlockEntity network(TestWorld w, BlockPos c) {
        w.place(ModItems.CREATIVE_POWER_CELL.get(), c.below());
        w.place(ModItems.FACTORY_MAINFRAME_CORE.get(), c);
        w.place(ModItems.SERVER_RACK.get(), c.offset(0, 0, -1));
        return w.be(w.place(ModItems.BIT_STORAGE.get(), c.south()));
    }

    static IItemHandler items(TestWorld w, BlockPos pos, Direction side) {
        // Returns the item handler the machine exposes on the given side, so tests see what that
        // side's mode allows.
        return w.level.getCapability(Capabilities.ItemHandler.BLOCK, pos, side);
    }

    @Test
    void crusherGrindsItsInputOnItsOwnEnergy() {
        TestWorld w = new TestWorld();
        w.place(ModItems.BIT_CRUSHER.get(), M);
        w.place(ModItems.CREATIVE_POWER_CELL.get(), M.east());
        // Using the crusher with an empty hand opens its menu. shiftClickIn then moves the raw
        // iron into the input through that menu.
        w.useWith(ItemStack.EMPTY, M, Direction.UP);
        w.shiftClickIn(new ItemStack(Items.RAW_IRON, 3));
        w.tick(200);
        BitMachineBlockEntity machine = w.be(M);
        // Each raw iron gives 2 iron dust, so 3 give 6 within 200 ticks, and the input ends empty.
        assertEquals("6 ixvovel:iron_dust", machine.getOutputHandler().getStackInSlot(0).toString());
        assertTrue(machine.getInputHandler().getStackInSlot(0).isEmpty());
        w.player.containerMenu.clicked(MachineMenu.OUTPUT_SLOT, 0, ClickType.QUICK_MOVE, w.player);
        assertTrue(machine.getOutputHandler().getStackInSlot(0).isEmpty());
        assertEquals("6 ixvovel:iron_dust", w.player.getInventory().getItem(8).toString()); // last hotbar slot first
    }

    @Test
    void unpaidJobWaitsThenTheCoreBacksItAndSendsNetworkJobs() {
        TestWorld w = new TestWorld();
        w.place(ModItems.BIT_CRUSHER.get(), M);
        BitMachineBlockEntity machine = w.be(M);
        items(w, M, Direction.UP).insertItem(0, new ItemStack(Items.RAW_IRON), false);
        w.tick(20);
        // Without any power the job is taken on, but its progress stays at 0. The menu shows this
        // as NO_POWER.
        assertTrue(machine.getSlot().isWorking());
        assertEquals(0, machine.getSlot().progressFraction());
        w.useWith(ItemStack.EMPTY, M, Direction.UP);
        assertEquals(MachineMenu.STATE_NO_POWER, ((MachineMenu) w.player.containerMenu).data(MachineMenu.DATA_STATE));

        // The core lands at (-1, 64, 0), right next to the crusher, with power below it, a rack to
        // its north and storage to its south.
        BitStorageBlockEntity storage = network(w, M.offset(-1, 0, 0));
        w.tick(100);
        assertEquals("2 ixvovel:iron_dust", machine.getOutputHandler().getStackInSlot(0).toString());
        // The crusher's own buffer stays empty while the job finishes, so the energy came from the
        // core.
        assertEquals(0, machine.getEnergyStorage().getEnergyStored());

        storage.insert(new ItemStack(Items.RAW_IRON, 2), false);
        w.command(w.player, "/ixvovel target -1 64 0 set ixvovel:iron_dust 2");
        w.tick(120);
        assertEquals(2, storage.count(ModItems.IRON_DUST.get()));
        // A target of 2 dust needs only one crush of 2, so one of the 2 raw iron is left in
        // storage.
        assertEquals(1, storage.count(Items.RAW_IRON));
    }

    @Test
    void configuratorOpensTheSidePanelWhoseButtonsSetSidesAndAutoEject() {
        TestWorld w = new TestWorld();
        Minecraft client = w.client();
        w.place(ModItems.BIT_CRUSHER.get(), M);
        w.place(ModItems.CREATIVE_POWER_CELL.get(), M.offset(0, 0, -1));
        BitStorageBlockEntity storage = w.be(w.place(ModItems.BIT_STORAGE.get(), M.east()));
        BitMachineBlockEntity machine = w.be(M);
        w.useWith(new ItemStack(ModItems.CONFIGURATOR.get()), M, Direction.UP);
        MachineScreen screen = (MachineScreen) client.screen;
        // The clicks are in screen coordinates, so they are offset from getGuiLeft and getGuiTop
        // and land on the same buttons wherever the screen sits.
        int x = screen.getGuiLeft() + 38 + 23 + 8, y = screen.getGuiTop() + 14 + 20 + 8;
        screen.mouseClicked(x + 36, y + 18, 0); // east: BOTH -> NONE
        screen.mouseClicked(x, y + 56, 0); // auto-eject strip
        assertEquals(SideMode.NONE, machine.getSideMode(Direction.EAST));
        assertTrue(machine.isAutoEject());

        items(w, M, Direction.UP).insertItem(0, new ItemStack(Items.RAW_IRON), false);
        w.tick(80);
        // East is NONE, so auto-eject has nowhere to push the 2 dust. The top, an input side, will
        // not give the output slot up, while the bottom will.
        assertEquals(0, storage.count(ModItems.IRON_DUST.get()));
        assertTrue(items(w, M, Direction.UP).extractItem(1, 2, true).isEmpty());
        assertEquals("2 ixvovel:iron_dust", items(w, M, Direction.DOWN).extractItem(1, 2, true).toString());

        screen.mouseClicked(x + 36, y + 18, 1); // east: NONE -> BOTH
        w.tick(10);
        // After the east side is set back to BOTH, 10 ticks are enough for auto-eject to push both
        // dust into storage.
        assertEquals(2, storage.count(ModItems.IRON_DUST.get()));
        client.player.setShiftKeyDown(true);
        screen.mouseClicked(x + 18, y, 0); // up: INPUT -> NONE
        assertEquals(SideMode.NONE, machine.getSideMode(Direction.UP));
        // Each insert returns the whole stack unused. The top is now NONE and the bottom takes no
        // input.
        assertEquals(1, items(w, M, Direction.UP).insertItem(0, new ItemStack(Items.RAW_IRON), false).getCount());
        assertEquals(1, items(w, M, Direction.DOWN).insertItem(0, new ItemStack(Items.RAW_IRON), false).getCount());
    }

    @Test
    void localJobsKeepTheirInputAndWaitForOutputRoom() {
        TestWorld w = new TestWorld();
        w.place(ModItems.BIT_GROWER.get(), M);
        w.place(ModItems.CREATIVE_POWER_CELL.get(), M.east());
        // The crusher at (2, 64, 0) is powered by the same cell as the grower, which sits between
        // them.
        BlockPos crusher = w.place(ModItems.BIT_CRUSHER.get(), M.offset(2, 0, 0));
        items(w, M, Direction.UP).insertItem(0, new ItemStack(Items.WHEAT_SEEDS), false);
        BlockPos refilled = w.place(ModItems.BIT_GROWER.get(), M.east().south());
        items(w, refilled, Direction.UP).insertItem(0, new ItemStack(Items.WHEAT_SEEDS), false);
        // One tick lets the refilled grower take its single seed into a job. The input is then
        // filled with 64 more, so the slot is full when the seed comes back.
        w.tick(1);
        items(w, refilled, Direction.UP).insertItem(0, new ItemStack(Items.WHEAT_SEEDS, 64), false);
        BitMachineBlockEntity full = w.be(crusher);
        // 63 dust plus one crush of 2 would overflow the 64-item output, so this crusher must wait
        // with its raw iron kept.
        full.getOutputHandler().setStackInSlot(0, new ItemStack(ModItems.IRON_DUST.get(), 63));
        items(w, crusher, Direction.UP).insertItem(0, new ItemStack(Items.RAW_IRON), false);
        w.tick(850);
        // One seed grew twice: the grower hands its input back after each cycle.
        assertEquals("2 minecraft:wheat", w.<BitMachineBlockEntity>be(M).getOutputHandler().getStackInSlot(0).toString());
        assertTrue(full.getSlot().isIdle());
        assertEquals(1, full.getInputHandler().getStackInSlot(0).getCount());
        assertEquals(63, full.getOutputHandler().getStackInSlot(0).getCount());
        // A refilled input bucket has no room for the kept seed: it is dropped, not put with the wheat.
        assertEquals("2 minecraft:wheat", w.<BitMachineBlockEntity>be(refilled).getOutputHandler().getStackInSlot(0).toString());
        assertEquals("[1 minecraft:wheat_seeds]", w.level.getDroppedItems().stream().map(e -> e.getItem().toString()).toList().toString());
    }
}
