/*
 * Sets up one network owned by world.player: a core at the origin, a cable east of it and a
 * storage beyond. It then checks who may use, break or manage that network. Commands run through
 * world.command, which returns their reply lines, so tests compare exact replies and then read the
 * core to see whether its state changed. The rules are exercised by a stranger, a trusted player
 * and an operator, and itemHandler() shows whether automation can still reach the storage.
 */
package com.ixvovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovel.block.entity.FactoryMainframeCoreBlockEntity;
import com.ixvovel.registry.ModBlocks;
import com.ixvovel.registry.ModItems;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.Test;

/** Network security and the /ixvovel commands, with the access rules they rest on. */
class SecurityCommandsTest {
    private static final String LOCKED = "This network is locked.";
    private static final String NOT_OWNER = "Only the network owner can do that.";

    /**
     * Field initializers run in declaration order, so the world exists before the fields below add
     * players and place blocks in it.
     */
    private final TestWorld world = new TestWorld();
    /**
     * world.player places the core below and so becomes its owner.
     */
    private final ServerPlayer owner = world.player;
    private final ServerPlayer alex = world.addPlayer("Alex");
    private final BlockPos corePos = world.place(ModItems.FACTORY_MAINFRAME_CORE.get(), new BlockPos(0, 64, 0));
    /**
     * The cable joins the storage at x 2 to the core at x 0.
     */
    private final BlockPos cable = world.place(ModItems.NETWORK_CABLE.get(), new BlockPos(1, 64, 0));
    private final BlockPos storage = world.place(ModItems.BIT_STORAGE.get(), new BlockPos(2, 64, 0));
    private final FactoryMainframeCoreBlockEntity core = world.be(corePos);

    @Test
    void lockedNetworkTurnsStrangersAwayAndCanHideItsDevicesFromAutomation() {
        // One tick lets the core link the cable and storage before the lock is set.
        world.tick(1);
        assertEquals(List.of("Network locked."), world.command(owner, "/ixvovel security 0 64 0 lock"));

        // A stranger's use of the locked network's storage fails.
        assertEquals(InteractionResult.FAIL, world.use(alex, storage, Direction.UP));
        // Breaking the cable fails as well, and the block is still there afterwards.
        assertFalse(alex.gameMode.destroyBlock(cable));
        assertTrue(world.level.getBlockState(cable).is(ModBlocks.NETWORK_CABLE.get()));
        assertEquals(LOCKED, world.lastMessage(alex));

        assertEquals(List.of("Alex is now trusted."), world.command(owner, "/ixvovel security 0 64 0 trust Alex"));
        // Being trusted lets Alex open the storage's menu.
        assertNotEquals(InteractionResult.FAIL, world.use(alex, storage, Direction.UP));
        assertNotNull(alex.containerMenu);

        assertNotNull(itemHandler());
        assertEquals(List.of("Automation is blocked on this network."),
                world.command(owner, "/ixvovel security 0 64 0 automation block"));
        // With the network locked and automation blocked, the storage offers no item handler.
        assertNull(itemHandler());
        world.command(owner, "/ixvovel security 0 64 0 unlock");
        assertNotNull(itemHandler()); // blocked automation only counts while locked
        world.command(owner, "/ixvovel security 0 64 0 lock");
        world.command(owner, "/ixvovel security 0 64 0 automation allow");
        assertNotNull(itemHandler());
    }

    @Test
    void ownerAndOperatorsAdministerTrustedPlayersOnlyUseAndStrangersNeither() {
        ServerPlayer op = world.addPlayer("Op");
        // Level 2 makes Op a command operator, enough to manage a network it does not own.
        op.setPermissionLevel(2);
        // Unlocked: anyone may use the network, only the owner and operators manage it.
        world.use(alex, corePos, Direction.UP);
        // Alex presses menu button 0 from a client, and the next line shows the core is still
        // unlocked.
        Minecraft.start(alex).gameMode.handleInventoryButtonClick(alex.containerMenu.containerId, 0);
        assertFalse(core.isLocked());
        // The first reply line confirms the target: while unlocked, any player may set targets.
        assertEquals("Target set: Iron Dust x 8", world.command(alex, "/ixvovel target 0 64 0 set ixvovel:iron_dust 8").get(0));
        assertEquals(List.of(NOT_OWNER), world.command(alex, "/ixvovel security 0 64 0 lock"));
        assertEquals(List.of("Network locked."), world.command(op, "/ixvovel security 0 64 0 lock"));

        // Once the network is locked, even listing targets is refused to a stranger.
        assertEquals(List.of(LOCKED), world.command(alex, "/ixvovel target 0 64 0 list"));
        world.command(op, "/ixvovel security 0 64 0 trust Alex");
        // Now trusted, Alex gets the full list: two lines before the entries plus the one target
        // Alex set, 3 in all.
        assertEquals(3, world.command(alex, "/ixvovel target 0 64 0 list").size());
        // Trust does not extend to changing the lock.
        assertEquals(List.of(NOT_OWNER), world.command(alex, "/ixvovel security 0 64 0 unlock"));
        assertTrue(core.isLocked());
        assertEquals(List.of("Alex is no longer trusted."), world.command(owner, "/ixvovel security 0 64 0 untrust Alex"));
        assertEquals(List.of(LOCKED), world.command(alex, "/ixvovel target 0 64 0 list"));
        assertEquals(List.of("Network unlocked."), world.command(owner, "/ixvovel security 0 64 0 unlock"));
        assertFalse(core.isLocked());
    }

    @Test
    void targetCommandsSetListRemoveAndClear() {
        world.command(owner, "/ixvovel target 0 64 0 set ixvovel:iron_dust 8");
        assertEquals(List.of("Target set: Raw Iron x 3"), world.command(owner, "/ixvovel target 0 64 0 set minecraft:raw_iron 3"));
        // Reply index 2 is the first entry, where Iron Dust shows 0 stored against its target of
        // 8.
        assertEquals(" - Iron Dust: 0 / 8", world.command(owner, "/ixvovel target 0 64 0 list").get(2));
        assertEquals(List.of("Target removed: Iron Dust"), world.command(owner, "/ixvovel target 0 64 0 remove ixvovel:iron_dust"));
        assertEquals(Map.of(Items.RAW_IRON, 3), core.getTargets());
        // A broken core keeps its targets in its item, and placing it brings them back.
        assertTrue(owner.gameMode.destroyBlock(corePos));
        // Placing the dropped core item back at the same position restores its targets.
        world.place(owner, world.level.getDroppedItems().get(0).getItem(), corePos);
        assertEquals(Map.of(Items.RAW_IRON, 3), world.<FactoryMainframeCoreBlockEntity>be(corePos).getTargets());
        assertEquals(List.of("All targets cleared."), world.command(owner, "/ixvovel target 0 64 0 clear"));
        // An empty list still has its two leading lines, with the empty notice at index 2.
        assertEquals("No request targets.", world.command(owner, "/ixvovel target 0 64 0 list").get(2));
    }

    @Test
    void commandsRefuseWrongPlacesAndAmounts() {
        // The storage's position holds no core, so both commands refuse.
        assertEquals(List.of("There is no mainframe core at that position."),
                world.command(owner, "/ixvovel target 2 64 0 set ixvovel:iron_dust 8"));
        assertEquals(List.of("There is no mainframe core at that position."),
                world.command(owner, "/ixvovel security 2 64 0 lock"));
        world.command(owner, "/ixvovel target 0 64 0 set ixvovel:iron_dust 8");
        // Amount 0 leaves the target at 8, as the final assertion shows.
        world.command(owner, "/ixvovel target 0 64 0 set ixvovel:iron_dust 0");
        // With the core's chunk unloaded, setting 5 does not change the core object the test
        // holds, which still reports 8.
        assertTrue(world.level.unloadChunk(0, 0));
        world.command(owner, "/ixvovel target 0 64 0 set ixvovel:iron_dust 5");
        assertEquals(Map.of(ModItems.IRON_DUST.get(), 8), core.getTargets());
    }

    private Object itemHandler() {
        // Looks up the storage's item capability with no side given; null means automation cannot
        // reach it.
        return world.level.getCapability(Capabilities.ItemHandler.BLOCK, storage, null);
    }
}
