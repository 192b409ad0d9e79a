/*
 * Tests the server rack, which makes compute for the core and runs the processor cards placed in
 * its menu, and the blank processor card that turns a placed machine into a card. The tests reuse
 * MachineTest.network to build a powered core with a rack to its north and storage to its south,
 * then set targets by command and read storage counts. They also check the rack's card rules: a
 * card in use cannot be taken out, at most four cards fit, and a card keeps its tier.
 */
package com.ixvovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovel.block.entity.BitMachineBlockEntity;
import com.ixvovel.block.entity.BitStorageBlockEntity;
import com.ixvovel.block.entity.FactoryMainframeCoreBlockEntity;
import com.ixvovel.block.entity.ServerRackBlockEntity;
import com.ixvovel.item.ProcessorCardItem;
import com.ixvovel.machine.MachineType;
import com.ixvovel.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The server rack with its processor cards, and the blank card digitizing machines. */
class RackCardTest {
    static final BlockPos C = new BlockPos(0, 64, 0);

    @Test
    void rackMakesComputeAndRunsTheCardsPutInItsMenu() {
        TestWorld w = new TestWorld();
        BitStorageBlockEntity storage = MachineTest.network(w, C);
        BlockPos rackPos = C.offset(0, 0, -1);
        ServerRackBlockEntity rack = w.be(rackPos);
        w.tick(5);
        // A few ticks of the rack alone put compute into the core, with no card inserted yet.
        assertTrue(w.<FactoryMainframeCoreBlockEntity>be(C).getComputeStorage().getComputeStored() > 0);

        w.useWith(ItemStack.EMPTY, rackPos, Direction.UP);
        AbstractContainerMenu menu = w.player.containerMenu;
        w.shiftClickIn(ProcessorCardItem.stackFor(MachineType.CRUSHER));
        assertEquals(1, rack.getCardSlots().size());
        storage.insert(new ItemStack(Items.RAW_IRON, 2), false);
        w.command(w.player, "/ixvovel target 0 64 0 set ixvovel:iron_dust 2");
        // The loop waits at most 40 ticks for the card to start a job, so the click below is sure
        // to hit a busy card.
        for (int i = 0; i < 40 && !rack.getCardSlots().get(0).isWorking(); i++) w.tick(1);
        menu.clicked(0, 0, ClickType.PICKUP, w.player); // a busy card stays in
        assertTrue(menu.getCarried().isEmpty());
        w.tick(100);
        assertEquals(2, storage.count(ModItems.IRON_DUST.get()));
        menu.clicked(0, 0, ClickType.PICKUP, w.player);
        assertTrue(menu.getCarried().is(ModItems.PROCESSOR_CARD_CRUSHER.get()));
        assertTrue(rack.getCardSlots().isEmpty());
    }

    @Test
    void rackTakesOnlyCardsUpToItsCapacityKeepingTheirTier() {
        TestWorld w = new TestWorld();
        ServerRackBlockEntity rack = w.be(w.place(ModItems.SERVER_RACK.get(), C));
        w.useWith(ItemStack.EMPTY, C, Direction.UP);
        AbstractContainerMenu menu = w.player.containerMenu;
        menu.setCarried(new ItemStack(Items.DIRT));
        // Dirt is not a card, so the click leaves it carried.
        menu.clicked(0, 0, ClickType.PICKUP, w.player);
        assertEquals(1, menu.getCarried().getCount());
        menu.setCarried(ProcessorCardItem.stackFor(MachineType.SMELTER, 2).copyWithCount(6));
        for (int i = 0; i < 6; i++) menu.clicked(i, 0, ClickType.PICKUP, w.player);
        assertEquals(2, menu.getCarried().getCount());
        // Clicking six slots places only four cards, because the rack holds four. Two of the six
        // stay carried.
        assertEquals(4, rack.getCardSlots().size());
        assertEquals(2, rack.getCardSlots().get(3).tier());
        menu.setCarried(ItemStack.EMPTY);
        menu.clicked(3, 0, ClickType.PICKUP, w.player);
        assertEquals(2, ProcessorCardItem.tierOf(menu.getCarried()));
    }

    @Test
    void cardJobsRunAtTheCardTierAndGiveTheirKeptInputBack() {
        TestWorld w = new TestWorld();
        BitStorageBlockEntity storage = MachineTest.network(w, C);
        w.<ServerRackBlockEntity>be(C.offset(0, 0, -1)).insertCard(MachineType.GROWER, 3);
        storage.insert(new ItemStack(Items.WHEAT_SEEDS), false);
        w.command(w.player, "/ixvovel target 0 64 0 set minecraft:wheat 1");
        w.tick(260); // 400 ticks of growing at tier 1, 200 at tier 3
        assertEquals(1, storage.count(Items.WHEAT));
        // The seed used for the job comes back to storage next to the wheat it grew.
        assertEquals(1, storage.count(Items.WHEAT_SEEDS));
    }

    @Test
    void blankCardDigitizesAnIdleMachineAndRefusesABusyOne() {
        TestWorld w = new TestWorld();
        w.place(ModItems.BIT_CRUSHER.get(), C);
        // The kit makes this crusher tier 2, and the card made from it must keep that tier.
        w.useWith(new ItemStack(ModItems.UPGRADE_KIT_TIER_2.get()), C, Direction.UP);
        BlockPos busy = w.place(ModItems.BIT_CRUSHER.get(), C.east());
        // The cell at (2, 64, 0) touches only the second crusher, so only that one gets power to
        // start its raw-iron job.
        w.place(ModItems.CREATIVE_POWER_CELL.get(), C.offset(2, 0, 0));
        MachineTest.items(w, busy, Direction.UP).insertItem(0, new ItemStack(Items.RAW_IRON), false);
        w.tick(5);

        w.player.setShiftKeyDown(true);
        // useWith puts the two blank cards in the player's hand. The busy crusher refuses with
        // FAIL and a message, and its block entity stays.
        assertEquals(InteractionResult.FAIL, w.useWith(new ItemStack(ModItems.PROCESSOR_CARD.get(), 2), busy, Direction.UP));
        assertEquals(Component.translatable("message.ixvovel.digitize_busy").getString(), w.lastMessage(w.player));
        assertNotNull(w.<BitMachineBlockEntity>be(busy));

        // Shift is still held and the hand still holds the blank cards, so this use turns the idle
        // crusher into a card.
        w.use(C);
        assertTrue(w.level.getBlockState(C).isAir());
        assertEquals(1, w.player.getMainHandItem().getCount());
        ItemStack card = w.player.getInventory().getItem(1);
        // One blank card is used up. The crusher card, tier 2 from the kit, goes to inventory slot
        // 1.
        assertTrue(card.is(ModItems.PROCESSOR_CARD_CRUSHER.get()));
        assertEquals(2, ProcessorCardItem.tierOf(card));
    }
}
