/*
 * Drives the bit storage and bit fluid storage blocks through a TestWorld as a player would:
 * placing them, clicking their menus, using the item and fluid handler capabilities, applying the
 * tier 2 upgrade kit, then breaking and re-placing them to check that the contents survive on the
 * dropped item. Sticks that differ only by custom name each count as their own type, which is how
 * fillTypes finds the type limit. The dropped and tooltip helpers read back the item left by a
 * broken block.
 */
package com.ixvovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovel.block.entity.BitStorageBlockEntity;
import com.ixvovel.menu.FluidStorageMenu;
import com.ixvovel.menu.StorageMenu;
import com.ixvovel.registry.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

/** Bit storage and bit fluid storage; the storage rules and BitMenu's 16-bit data split. */
class StorageTest {
    /**
     * JUnit builds a new instance of the class for each test method by default, so every test gets
     * its own TestWorld with a fresh server, level and player.
     */
    private final TestWorld world = new TestWorld();

    @Test
    void storageTakesItemsThroughItsMenuAndKeepsThemWhenBroken() {
        BlockPos pos = world.place(ModItems.BIT_STORAGE.get(), new BlockPos(1, 64, 0));
        world.player.getInventory().add(new ItemStack(Items.RAW_IRON, 64));
        world.player.getInventory().add(new ItemStack(Items.COAL, 10));
        world.use(pos);
        StorageMenu menu = (StorageMenu) world.player.containerMenu;
        // Menu slots from PAGE_SIZE upward are the player's inventory, and quick-moving each
        // occupied one sends the raw iron and coal into the storage.
        for (int i = StorageMenu.PAGE_SIZE; i < menu.slots.size(); i++) {
            if (menu.getSlot(i).hasItem()) menu.clicked(i, 0, ClickType.QUICK_MOVE, world.player);
        }
        BitStorageBlockEntity storage = world.be(pos);
        assertEquals(64, storage.count(Items.RAW_IRON));
        assertEquals(10, storage.count(Items.COAL));

        menu.clicked(0, 0, ClickType.PICKUP, world.player); // the first entry, a stack of it
        // With an empty hand, a pickup takes at most one stack, 64 here, which is all the raw iron
        // stored, so its count drops to 0.
        assertEquals(64, menu.getCarried().getCount());
        assertEquals(0, storage.count(Items.RAW_IRON));
        menu.clicked(0, 0, ClickType.PICKUP, world.player); // and back in
        assertTrue(menu.getCarried().isEmpty());

        // Pipes and hatches: a slot per type (coal first now), a free one to insert into.
        IItemHandler handler = world.level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
        // Slot getSlots() - 1 is the free slot, and it takes all 100 coal at once, more than one
        // 64 stack, because the storage counts items rather than holding stacks; coal ends at 10 +
        // 100 = 110.
        assertTrue(handler.insertItem(handler.getSlots() - 1, new ItemStack(Items.COAL, 100), false).isEmpty());
        // Extraction is capped at one stack, so asking for 100 gives 64; the call only simulates,
        // so the 110 checked next is unchanged.
        assertEquals(64, handler.extractItem(0, 100, true).getCount());
        assertEquals(110, storage.count(Items.COAL));

        world.player.closeContainer();
        world.player.gameMode.destroyBlock(pos);
        ItemStack drop = dropped(ModItems.BIT_STORAGE.get());
        // The broken block drops an item carrying the contents, and its tooltip sums them as 64
        // raw iron + 110 coal = 174 items of 2 types.
        assertTrue(tooltip(drop).contains("Contains 174 items of 2 types"), tooltip(drop).toString());
        // Placing the dropped stack elsewhere rebuilds the entity with the same counts, so the
        // contents travel with the item.
        BitStorageBlockEntity restored = world.be(world.place(world.player, drop, new BlockPos(3, 64, 0)));
        assertEquals(64, restored.count(Items.RAW_IRON));
        assertEquals(110, restored.count(Items.COAL));
    }

    @Test
    void capacityAndTypeLimitGrowWithTheTier() {
        BlockPos pos = world.place(ModItems.BIT_STORAGE.get(), new BlockPos(1, 64, 0));
        IItemHandler handler = world.level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
        // The base tier holds 63 types; fillTypes reports the type count at the first refused new
        // type.
        assertEquals(63, fillTypes(handler));
        upgrade(pos);
        // The handler fetched before the upgrade still works after it; fillTypes starts again from
        // t0, so the 63 known sticks go back in and new ones stop at 127 types.
        assertEquals(127, fillTypes(handler));

        BlockPos other = world.place(ModItems.BIT_STORAGE.get(), new BlockPos(2, 64, 0));
        IItemHandler items = world.level.getCapability(Capabilities.ItemHandler.BLOCK, other, null);
        // The base tier holds 65,536 items, so a simulated offer of 70,000 coal has 70,000 -
        // 65,536 = 4,464 refused.
        assertEquals(70_000 - 65_536, items.insertItem(0, new ItemStack(Items.COAL, 70_000), true).getCount());
        assertEquals(0, ((BitStorageBlockEntity) world.be(other)).getTotalCount()); // simulate kept nothing
        // Executing 65,537 stores 65,536 and hands back 1; after that, even a single coal comes
        // back.
        assertEquals(1, items.insertItem(0, new ItemStack(Items.COAL, 65_537), false).getCount());
        assertEquals(1, items.insertItem(0, new ItemStack(Items.COAL, 1), false).getCount()); // full
        upgrade(other);
        // After the tier 2 kit, 196,613 more coal leaves 5 over, so 196,608 fit and the capacity
        // is 65,536 + 196,608 = 262,144, four times the base.
        assertEquals(5, items.insertItem(0, new ItemStack(Items.COAL, 196_613), false).getCount());
    }

    @Test
    void storageMenuPagesAndClicksAndSyncsLargeCounts() {
        Minecraft client = world.client();
        BlockPos pos = world.place(ModItems.BIT_STORAGE.get(), new BlockPos(1, 64, 0));
        // Tier 2 is needed because 100,000 coal is more than the base tier's 65,536 items.
        upgrade(pos);
        BitStorageBlockEntity storage = world.be(pos);
        storage.insert(new ItemStack(Items.COAL, 100_000), false);
        // The sticks t1 to t29 join the coal for 30 entries over 2 pages; the second page starts
        // at t27 and ends after three entries, so a page holds 27.
        for (int i = 1; i < 30; i++) storage.insert(named(i), false);
        world.use(pos);
        StorageMenu menu = (StorageMenu) world.player.containerMenu;
        // menu is the server's copy and shown is the client's, so reading shown checks what was
        // synced.
        StorageMenu shown = (StorageMenu) client.player.containerMenu;
        assertEquals(100_000, shown.count(0)); // above 65,535: sent as two halves
        assertEquals(2, shown.data(StorageMenu.DATA_PAGES));

        // Buttons are sent through the client's game mode to the server menu, and the page index
        // is read back from the client's synced data.
        for (int i = 0; i < 3; i++) client.gameMode.handleInventoryButtonClick(menu.containerId, StorageMenu.BUTTON_NEXT_PAGE);
        assertEquals(1, shown.data(StorageMenu.DATA_PAGE)); // stops at the last page
        assertEquals("t27", shown.getSlot(0).getItem().getHoverName().getString());
        assertTrue(shown.getSlot(3).getItem().isEmpty());
        // Two presses back from page 1 clamp as well, at page 0.
        for (int i = 0; i < 2; i++) client.gameMode.handleInventoryButtonClick(menu.containerId, StorageMenu.BUTTON_PREVIOUS_PAGE);
        assertEquals(0, shown.data(StorageMenu.DATA_PAGE));

        menu.clicked(0, 1, ClickType.PICKUP, world.player); // right-click: half a stack
        assertEquals(32, menu.getCarried().getCount());
        menu.clicked(5, 1, ClickType.PICKUP, world.player); // right-click holding: one goes in
        assertEquals(31, menu.getCarried().getCount());
        // Worked: 100,000 - 32 taken + 1 put back = 99,969; clicking page slot 5 rather than
        // coal's slot 0 still stores coal.
        assertEquals(99_969, storage.count(Items.COAL));
        menu.clicked(5, 0, ClickType.PICKUP, world.player); // left-click holding: all of it goes in
        assertTrue(menu.getCarried().isEmpty());
        menu.clicked(0, 0, ClickType.QUICK_MOVE, world.player); // shift-click: a stack to the inventory
        // The left-click returned the other 31, bringing the count back to 100,000; the
        // shift-click then moves one 64 stack to the first inventory slot, leaving 99,936.
        assertEquals(99_936, storage.count(Items.COAL));
        assertEquals(64, world.player.getInventory().getItem(0).getCount());
    }

    @Test
    void fluidStorageHoldsItsTierAndKeepsItsFluidWhenBroken() {
        Minecraft client = world.client();
        BlockPos pos = world.place(ModItems.BIT_FLUID_STORAGE.get(), new BlockPos(1, 64, 0));
        IFluidHandler tank = world.level.getCapability(Capabilities.FluidHandler.BLOCK, pos, null);
        // The base tank holds 64,000 mB, so 6,000 of the 70,000 offered is left out.
        assertEquals(64_000, tank.fill(new FluidStack(Fluids.WATER, 70_000), FluidAction.EXECUTE));
        assertEquals(0, tank.fill(new FluidStack(Fluids.LAVA, 1_000), FluidAction.EXECUTE));

        world.player.gameMode.destroyBlock(pos);
        ItemStack drop = dropped(ModItems.BIT_FLUID_STORAGE.get());
        // The dropped item keeps the fluid, and its tooltip shows the amount with a thousands
        // separator.
        assertTrue(tooltip(drop).contains("Contains 64,000 mB"), tooltip(drop).toString());
        pos = world.place(world.player, drop, new BlockPos(3, 64, 0));
        upgrade(pos);
        tank = world.level.getCapability(Capabilities.FluidHandler.BLOCK, pos, null);
        // With tier 2, another 192,000 of the 200,000 offered fits on top of the kept 64,000, for
        // a capacity of 256,000, four times the base.
        assertEquals(192_000, tank.fill(new FluidStack(Fluids.WATER, 200_000), FluidAction.EXECUTE));

        world.use(pos);
        FluidStorageMenu shown = (FluidStorageMenu) client.player.containerMenu;
        // Container data is sent as 16-bit values, so 256,000 has to be read back through the
        // 32-bit reader data32.
        assertEquals(256_000, shown.data32(FluidStorageMenu.DATA_AMOUNT));
        assertEquals(256_000, shown.data32(FluidStorageMenu.DATA_CAPACITY));
        assertEquals(Fluids.WATER, shown.fluid());
        assertEquals(2, shown.data(FluidStorageMenu.DATA_TIER));
    }

    /** Inserts differently named sticks until one is refused; returns how many types the storage holds. */
    private static int fillTypes(IItemHandler handler) {
        // At most 1000 tries; if nothing is ever refused it returns -1, which fails the caller's
        // assertEquals.
        for (int i = 0; i < 1000; i++) {
            if (!handler.insertItem(0, named(i), false).isEmpty()) {
                assertTrue(handler.insertItem(0, named(0), false).isEmpty()); // a known type still goes in
                // getSlots counts one slot per stored type plus the free insert slot, so
                // subtracting 1 gives the type count.
                return handler.getSlots() - 1;
            }
        }
        return -1;
    }

    private static ItemStack named(int i) {
        ItemStack stack = new ItemStack(Items.STICK);
        // Only the custom name differs, yet the storage keeps each name as a separate type, so
        // components are part of what makes a type.
        stack.set(DataComponents.CUSTOM_NAME, Component.literal("t" + i));
        return stack;
    }

    private void upgrade(BlockPos pos) {
        // Right-clicking the block's top face with the tier 2 kit raises it from the base tier,
        // which lifts both the capacity and the type limit.
        world.useWith(new ItemStack(ModItems.UPGRADE_KIT_TIER_2.get()), pos, Direction.UP);
    }

    private ItemStack dropped(Item item) {
        // Takes the first dropped entity whose stack is the given item; orElseThrow fails the test
        // when the break dropped none.
        return world.level.getDroppedItems().stream().map(ItemEntity::getItem).filter(s -> s.is(item)).findFirst().orElseThrow();
    }

    private List<String> tooltip(ItemStack stack) {
        // Uses an empty tooltip context with the player and the normal flag, turned into plain
        // strings so that tests can match lines with contains.
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, world.player, TooltipFlag.NORMAL).stream()
                .map(Component::getString).toList();
    }
}
