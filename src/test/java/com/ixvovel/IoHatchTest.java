/*
 * Tests the mod's item and fluid hatches against a real chest, cauldron and network. Each test
 * builds a powered network with network(), adds chests and hatches through the chest and hatch
 * helpers, then ticks the shared TestWorld and checks network counts, block states and hatch
 * statuses. Filters are set the way a player would set them, by clicking in the hatch menu that
 * open() returns. The world and the core, storage and tanks positions are instance fields, and
 * JUnit Jupiter makes a new instance for each test, so each test starts with an empty world.
 */
package com.ixvovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovel.block.entity.BitIoBlockEntity;
import com.ixvovel.block.entity.FactoryMainframeCoreBlockEntity;
import com.ixvovel.menu.IoMenu;
import com.ixvovel.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

import org.junit.jupiter.api.Test;

/** Importer and exporter hatches; their filters, idle back-off, tier rates and statuses. */
class IoHatchTest {
    /** The first hotbar slot in a hatch menu: after 9 ghost slots and 27 inventory slots. */
    private static final int HOTBAR = 36;
    private final TestWorld world = new TestWorld();
    /**
     * The hatches below are placed so they touch storage or tanks, which is how they join the
     * network.
     */
    private final BlockPos core = new BlockPos(1, 64, 0), storage = core.east(), tanks = core.relative(Direction.NORTH);

    @Test
    void hatchesMoveItemsAndFluidsBetweenTheFacedBlockAndTheNetwork() {
        network();
        chest(new BlockPos(2, 64, 2), new ItemStack(Items.RAW_IRON, 20));
        // hatch() returns the block entity one step north of the chest, at (2, 64, 1). That block
        // touches storage at (2, 64, 0).
        BitIoBlockEntity importer = hatch(ModItems.BIT_IMPORTER.get(), new BlockPos(2, 64, 2), Direction.NORTH);
        Container target = chest(new BlockPos(4, 64, 0));
        // The exporter lands at (3, 64, 0), between storage and the target chest, facing west into
        // the chest.
        BitIoBlockEntity exporter = hatch(ModItems.BIT_EXPORTER.get(), new BlockPos(4, 64, 0), Direction.WEST);
        BlockPos cauldron = new BlockPos(1, 64, -3);
        world.level.setBlock(cauldron, Blocks.LAVA_CAULDRON.defaultBlockState(), 3);
        // This importer lands at (1, 64, -2), next to tanks at (1, 64, -1).
        hatch(ModItems.BIT_IMPORTER.get(), cauldron, Direction.SOUTH);

        world.tick(20);
        // One 20-tick cycle has run. A tier-1 importer moves 8 of the chest's 20 raw iron per
        // cycle, and the lava importer takes the cauldron's whole 1000 mB in that cycle.
        assertEquals(8, mainframe().networkCount(Items.RAW_IRON));
        assertEquals(BitIoBlockEntity.STATUS_WORKING, importer.getStatus());
        assertEquals(1000, mainframe().networkFluidAmount(Fluids.LAVA));
        assertTrue(world.level.getBlockState(cauldron).is(Blocks.CAULDRON));
        // An exporter with an empty filter moves nothing. An importer with a clear filter takes
        // anything.
        assertEquals(BitIoBlockEntity.STATUS_NO_FILTER, exporter.getStatus());

        // The player shift-clicks raw iron into the exporter's filter; the stack stays theirs.
        world.player.getInventory().add(new ItemStack(Items.RAW_IRON));
        AbstractContainerMenu menu = open(exporter);
        // HOTBAR points at player inventory slot 0, where add() put the raw iron. Quick-moving it
        // only copies the item into the first ghost slot, so the player still has 1.
        menu.clicked(HOTBAR, 0, ClickType.QUICK_MOVE, world.player);
        assertTrue(exporter.getFilter(0).is(Items.RAW_IRON));
        assertEquals(1, world.player.getInventory().getItem(0).getCount());
        // The new filter makes this tick run a cycle, which sends all 8 networked raw iron into
        // the target chest's first slot.
        world.tick(1);
        assertEquals(8, target.getItem(0).getCount());
        assertEquals(0, mainframe().networkCount(Items.RAW_IRON));
    }

    @Test
    void filtersChooseWhatMovesAndAnIdleHatchBacksOff() {
        network();
        BlockPos at = new BlockPos(2, 64, 2);
        Container source = chest(at, new ItemStack(Items.RAW_IRON, 5), new ItemStack(Items.COAL, 8));
        BitIoBlockEntity importer = hatch(ModItems.BIT_IMPORTER.get(), at, Direction.NORTH);
        BlockPos cauldron = new BlockPos(-1, 64, -1);
        world.level.setBlock(cauldron, Blocks.CAULDRON.defaultBlockState(), 3);
        BitIoBlockEntity exporter = hatch(ModItems.BIT_EXPORTER.get(), cauldron, Direction.EAST);
        // Two ticks are too few for a cycle, so the raw iron is still in the chest when the filter
        // is set. The later zero count shows this.
        world.tick(2);

        // Filter: pick coal up from the inventory, click it onto the first ghost slot.
        world.player.getInventory().add(new ItemStack(Items.COAL));
        AbstractContainerMenu menu = open(importer);
        menu.clicked(HOTBAR, 0, ClickType.PICKUP, world.player);
        menu.clicked(0, 0, ClickType.PICKUP, world.player);
        // The third click puts the still-carried coal back into the hotbar slot it came from.
        menu.clicked(HOTBAR, 0, ClickType.PICKUP, world.player);
        world.tick(1); // a filter change runs the next cycle at once
        assertEquals(8, mainframe().networkCount(Items.COAL));

        world.tick(140); // idle cycles at +20, +60, +140: the wait doubles up to four intervals
        assertEquals(0, mainframe().networkCount(Items.RAW_IRON));
        assertEquals(BitIoBlockEntity.STATUS_IDLE, importer.getStatus());
        source.setItem(1, new ItemStack(Items.COAL, 16));
        // The wait stays capped at 80 ticks, so the cycle after +140 falls at +220. After 79 ticks
        // nothing has moved; on the 80th, 8 of the refilled 16 coal arrive.
        world.tick(79);
        assertEquals(8, mainframe().networkCount(Items.COAL));
        world.tick(1);
        assertEquals(16, mainframe().networkCount(Items.COAL));
        world.tick(19); // working again: back to one interval
        assertEquals(16, mainframe().networkCount(Items.COAL));
        world.tick(1);
        assertEquals(24, mainframe().networkCount(Items.COAL));

        menu.clicked(0, 1, ClickType.PICKUP, world.player); // right-click clears the filter: anything goes
        world.tick(1);
        // Clearing the filter also runs a cycle at once. Only 5 raw iron exist, so the count stops
        // at 5, under the 8-item limit.
        assertEquals(5, mainframe().networkCount(Items.RAW_IRON));

        // A bucket in an exporter's filter exports its fluid.
        world.level.getCapability(Capabilities.FluidHandler.BLOCK, tanks, null)
                .fill(new FluidStack(Fluids.LAVA, 1000), FluidAction.EXECUTE);
        // The exporter drains the 1000 mB just filled into the fluid storage into the empty
        // cauldron, leaving none on the network.
        exporter.addFilter(new ItemStack(Items.LAVA_BUCKET));
        world.tick(1);
        assertTrue(world.level.getBlockState(cauldron).is(Blocks.LAVA_CAULDRON));
        assertEquals(0, mainframe().networkFluidAmount(Fluids.LAVA));
    }

    @Test
    void statusesAndTierRates() {
        Minecraft client = world.client();
        network();
        BlockPos at = new BlockPos(2, 64, 2);
        chest(at, new ItemStack(Items.COAL, 64));
        BitIoBlockEntity importer = hatch(ModItems.BIT_IMPORTER.get(), at, Direction.NORTH);
        chest(new BlockPos(4, 64, 0));
        // This hatch sits at (3, 64, 0). The chest it faced is removed on the next line, so it
        // faces air.
        BitIoBlockEntity facingAir = hatch(ModItems.BIT_IMPORTER.get(), new BlockPos(4, 64, 0), Direction.WEST);
        world.level.removeBlock(new BlockPos(4, 64, 0), false);
        // This importer faces a network block, which also counts as no target.
        BitIoBlockEntity facingNetwork = hatch(ModItems.BIT_IMPORTER.get(), storage, Direction.UP);
        world.useWith(new ItemStack(ModItems.UPGRADE_KIT_TIER_2.get()), importer.getBlockPos(), Direction.UP);

        world.tick(10);
        // The tier-2 kit raises each operation to 32 items and gives a cycle every 10 ticks, so
        // the 64 coal arrive in two steps.
        assertEquals(32, mainframe().networkCount(Items.COAL));
        world.tick(10);
        assertEquals(64, mainframe().networkCount(Items.COAL));
        world.tick(10);
        assertEquals(BitIoBlockEntity.STATUS_IDLE, importer.getStatus());
        assertEquals(BitIoBlockEntity.STATUS_NO_TARGET, facingAir.getStatus());
        assertEquals(BitIoBlockEntity.STATUS_NO_TARGET, facingNetwork.getStatus());

        open(importer);
        IoMenu shown = (IoMenu) client.player.containerMenu;
        // The menu carries the status and per-operation count as data slots, so the client reads
        // the same values as the block entity.
        assertEquals(BitIoBlockEntity.STATUS_IDLE, shown.data(IoMenu.DATA_STATUS));
        assertEquals(32, shown.data(IoMenu.DATA_ITEMS_PER_OPERATION));
        world.level.removeBlock(core, false);
        world.tick(80);
        // With the core gone, the hatch reports UNLINKED once it next runs, rather than IDLE.
        assertEquals(BitIoBlockEntity.STATUS_UNLINKED, importer.getStatus());
    }

    /** Power cell, mainframe core, item storage east and fluid storage north of the core. */
    private void network() {
        world.place(ModItems.CREATIVE_POWER_CELL.get(), core.relative(Direction.WEST));
        world.place(ModItems.FACTORY_MAINFRAME_CORE.get(), core);
        world.place(ModItems.BIT_STORAGE.get(), storage);
        world.place(ModItems.BIT_FLUID_STORAGE.get(), tanks);
    }

    private FactoryMainframeCoreBlockEntity mainframe() {
        return world.be(core);
    }

    private Container chest(BlockPos pos, ItemStack... stacks) {
        world.place(Items.CHEST, pos);
        Container chest = world.be(pos);
        // The stacks fill the chest's slots in order from slot 0, and the remaining slots stay
        // empty.
        for (int i = 0; i < stacks.length; i++) chest.setItem(i, stacks[i]);
        return chest;
    }

    /** The player places the hatch against {@code side} of {@code target}, so it faces the target. */
    private BitIoBlockEntity hatch(ItemLike item, BlockPos target, Direction side) {
        // Shift is held so that using the hatch item on the chest or cauldron places it instead of
        // opening the block. It is released afterwards so later uses open menus normally.
        world.player.setShiftKeyDown(true);
        world.useWith(new ItemStack(item), target, side);
        world.player.setShiftKeyDown(false);
        return world.be(target.relative(side));
    }

    private AbstractContainerMenu open(BitIoBlockEntity hatch) {
        // Using the hatch opens its menu on the server player. The returned menu is the one the
        // test clicks in.
        world.use(hatch.getBlockPos());
        return world.player.containerMenu;
    }
}
