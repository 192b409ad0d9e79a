/*
 * Records mobs on a data card through player interaction and runs them in a simulator linked to a
 * core, checking its status constants, its pending drops and network storage. DRONE is a monster
 * type the test registers with a fixed loot table, so kill counts show up as exact stick counts.
 * One test follows a full zombie run into storage. The others check which mobs a card accepts, how
 * a card is wiped, and each simulator status as power, card, tier and storage are added one at a
 * time.
 */
package com.ixvovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovel.block.entity.BitSimulatorBlockEntity;
import com.ixvovel.block.entity.BitStorageBlockEntity;
import com.ixvovel.item.MobDataCardItem;
import com.ixvovel.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.Test;

/** Mob data card and simulator; rules: card refusals and wipe, simulator statuses, kills per tier. */
class SimulatorTest {
    /** Another mod's monster: its loot table (src/test/resources) drops exactly one stick. */
    static final EntityType<Mob> DRONE = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("ixvovel_test", "drone"), new EntityType<>(Mob::new, MobCategory.MONSTER));

    private final TestWorld world = new TestWorld();

    private InteractionResult useCardOn(EntityType<?> type) {
        // Each call creates a fresh entity of the type in the level, and the player interacts with
        // it using whatever is in the main hand.
        return world.player.interactOn(type.create(world.level), InteractionHand.MAIN_HAND);
    }

    @Test
    void recordedZombieIsSimulatedIntoNetworkStorage() {
        // Cell, core and storage sit in a row from x 0 to x 2, with the simulator on top of the
        // core.
        world.place(ModItems.CREATIVE_POWER_CELL.get(), new BlockPos(0, 64, 0));
        world.place(ModItems.FACTORY_MAINFRAME_CORE.get(), new BlockPos(1, 64, 0));
        BlockPos storage = world.place(ModItems.BIT_STORAGE.get(), new BlockPos(2, 64, 0));
        BlockPos simulator = world.place(ModItems.BIT_SIMULATOR.get(), new BlockPos(1, 65, 0));

        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MOB_DATA_CARD.get()));
        // The card in hand records the zombie, and the chat reply confirms it.
        useCardOn(EntityType.ZOMBIE);
        assertEquals("Recorded Zombie.", world.lastMessage(world.player));
        world.use(simulator);
        world.player.containerMenu.clicked(34, 0, ClickType.QUICK_MOVE, world.player); // hotbar slot 0 -> card slot

        BitStorageBlockEntity bits = world.be(storage);
        // Zombie loot is random, so the loop runs up to 12 full cycles and stops as soon as any
        // rotten flesh reaches storage.
        for (int cycle = 0; cycle < 12 && bits.count(Items.ROTTEN_FLESH) == 0; cycle++) {
            world.tick(BitSimulatorBlockEntity.CYCLE_TICKS);
        }
        assertTrue(bits.count(Items.ROTTEN_FLESH) > 0);
    }

    @Test
    void cardRecordsMonstersOnlyAndWipes() {
        ItemStack card = new ItemStack(ModItems.MOB_DATA_CARD.get());
        world.player.setItemInHand(InteractionHand.MAIN_HAND, card);
        // A cow is not a monster and the wither is refused as well; each attempt fails and leaves
        // the card empty.
        for (EntityType<?> refused : new EntityType<?>[] {EntityType.COW, EntityType.WITHER}) {
            assertEquals(InteractionResult.FAIL, useCardOn(refused));
            assertEquals("This mob cannot be recorded.", world.lastMessage(world.player));
            assertNull(MobDataCardItem.mobOf(card));
        }
        useCardOn(EntityType.ZOMBIE);
        // The card already holds a zombie, so using it on the drone passes and changes nothing.
        assertEquals(InteractionResult.PASS, useCardOn(DRONE)); // a filled card keeps its mob
        assertSame(EntityType.ZOMBIE, MobDataCardItem.mobOf(card));

        world.player.gameMode.useItem(world.player, world.level, card, InteractionHand.MAIN_HAND);
        assertSame(EntityType.ZOMBIE, MobDataCardItem.mobOf(card)); // plain use does not wipe
        // Sneaking turns the same use into a wipe.
        world.player.setShiftKeyDown(true);
        world.player.gameMode.useItem(world.player, world.level, card, InteractionHand.MAIN_HAND);
        assertNull(MobDataCardItem.mobOf(card));
        assertEquals("Mob data card wiped.", world.lastMessage(world.player));
    }

    @Test
    void simulatorStatusesAndKillsPerTier() {
        BlockPos simulator = world.place(ModItems.BIT_SIMULATOR.get(), new BlockPos(0, 64, 0));
        BitSimulatorBlockEntity sim = world.be(simulator);
        // A simulator with no core beside it reports itself unlinked.
        world.tick(1);
        assertEquals(BitSimulatorBlockEntity.STATUS_UNLINKED, sim.getStatus());
        // The new core links the simulator but has no energy, so the status reads offline.
        BlockPos core = world.place(ModItems.FACTORY_MAINFRAME_CORE.get(), new BlockPos(1, 64, 0));
        world.tick(2);
        assertEquals(BitSimulatorBlockEntity.STATUS_OFFLINE, sim.getStatus());
        // Enough for the core's idle draw, not for a simulated tick.
        world.level.getCapability(Capabilities.EnergyStorage.BLOCK, core, null).receiveEnergy(500, false);
        world.tick(2);
        assertEquals(BitSimulatorBlockEntity.STATUS_NO_CARD, sim.getStatus());
        // A drone card moves the status past no-card.
        sim.getCardHandler().insertItem(0, MobDataCardItem.stackFor(DRONE), false);
        world.tick(1);
        assertEquals(BitSimulatorBlockEntity.STATUS_NO_POWER, sim.getStatus());

        // The cell at x 2 feeds the core, and the tier 2 kit gives two kills per cycle.
        world.place(ModItems.CREATIVE_POWER_CELL.get(), new BlockPos(2, 64, 0));
        world.useWith(new ItemStack(ModItems.UPGRADE_KIT_TIER_2.get()), simulator, Direction.UP);
        // One cycle plus a 5-tick margin lets the first cycle finish.
        world.tick(BitSimulatorBlockEntity.CYCLE_TICKS + 5);
        assertEquals(BitSimulatorBlockEntity.STATUS_NO_ROOM, sim.getStatus()); // no storage in the network
        // Each drone kill drops exactly one stick, so the drop sum equals the number of kills.
        assertEquals(2, sim.getPendingDrops().stream().mapToInt(ItemStack::getCount).sum()); // two kills at tier 2

        // The storage sits above the core and joins its network.
        BitStorageBlockEntity storage = world.be(world.place(ModItems.BIT_STORAGE.get(), new BlockPos(1, 65, 0)));
        world.tick(41); // the core's next scan finds the storage
        assertEquals(BitSimulatorBlockEntity.STATUS_SIMULATING, sim.getStatus());
        // Both pending sticks move into the new storage.
        assertEquals(2, storage.count(Items.STICK));
    }
}
