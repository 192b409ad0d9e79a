/*
 * Builds small powered networks in a test world and checks the wireless router and the bit tablet
 * through player actions, ticks and forced-chunk queries. network() lays out a power cell, a core
 * and, if asked, a router, and useTablet() drives a tablet through the server's item-use path. The
 * router tests compare link reach before and after a tier 2 kit, and follow forced chunks as
 * routers join, drop out or are broken. The tablet tests follow binding, opening, refusals and the
 * chunk tickets a tablet holds while its menu is open.
 */
package com.ixvovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovel.block.entity.FactoryMainframeCoreBlockEntity;
import com.ixvovel.block.entity.WirelessRouterBlockEntity;
import com.ixvovel.item.BitTabletItem;
import com.ixvovel.menu.TabletMenu;
import com.ixvovel.network.ModChunkLoading;
import com.ixvovel.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The wireless router and the bit tablet; rules: foreign routers, ticket release, tablet refusals. */
class RouterTabletTest {
    /**
     * JUnit makes a new instance for each test, so each test starts in its own world with no
     * blocks and no forced chunks.
     */
    private final TestWorld world = new TestWorld();

    /** A powered core at {@code core}, with a tier 1 router on top of it if {@code router}. */
    private FactoryMainframeCoreBlockEntity network(BlockPos core, boolean router) {
        // The cell goes one block west of the core and the router one block above it, so both
        // touch the core directly.
        world.place(ModItems.CREATIVE_POWER_CELL.get(), core.offset(-1, 0, 0));
        world.place(ModItems.FACTORY_MAINFRAME_CORE.get(), core);
        if (router) world.place(ModItems.WIRELESS_ROUTER.get(), core.offset(0, 1, 0));
        // Returns the core's block entity so tests can read its position and its storage count.
        return world.be(core);
    }

    private void useTablet(ServerPlayer who, ItemStack tablet) {
        // The stack goes into the main hand first, so the held item matches the one passed to
        // useItem, as on a real right-click.
        who.setItemInHand(InteractionHand.MAIN_HAND, tablet);
        who.gameMode.useItem(who, who.serverLevel(), tablet, InteractionHand.MAIN_HAND);
    }

    @Test
    void upgradedRouterReachesFarRouterAndKeepsItLoaded() {
        // Our router stands at (1, 65, 0), the position later upgraded as near.
        FactoryMainframeCoreBlockEntity core = network(new BlockPos(1, 64, 0), true);
        BlockPos near = new BlockPos(1, 65, 0);
        // 25 >> 4 = 1, so the far router sits in chunk z 1, outside the core's chunk (0, 0).
        BlockPos far = world.place(ModItems.WIRELESS_ROUTER.get(), new BlockPos(1, 65, 25)); // chunk (0, 1)
        // The storage beside the far router only counts toward the core once the link through the
        // far router forms.
        world.place(ModItems.BIT_STORAGE.get(), far.south());
        world.tick(2);
        assertNull(world.<WirelessRouterBlockEntity>be(far).getNetworkOwner()); // 25 blocks: out of tier 1 range

        // The tier 2 kit is used on the near router's top face, and the raised range must then
        // cover the 25 blocks.
        world.useWith(new ItemStack(ModItems.UPGRADE_KIT_TIER_2.get()), near, Direction.UP);
        // Forty ticks give the core time for a new scan with the wider range.
        world.tick(40);
        assertEquals(core.getBlockPos(), world.<WirelessRouterBlockEntity>be(far).getNetworkOwner());
        // The single storage counted is the one next to the far router, reached over the wireless
        // link.
        assertEquals(1, core.getStorageCount());
        assertTrue(world.level.isChunkForced(0, 1));
    }

    @Test
    void foreignRoutersStayAndDroppedRoutersReleaseTheirChunk() {
        // The other network's router stands at (1, 65, -10), ten blocks from ours.
        FactoryMainframeCoreBlockEntity other = network(new BlockPos(1, 64, -10), true); // scans before ours
        network(new BlockPos(1, 64, 0), true);
        // This router is 16 blocks from ours, within tier 1 reach where 25 blocks was not, and 16
        // >> 4 puts it in chunk z 1.
        BlockPos far = world.place(ModItems.WIRELESS_ROUTER.get(), new BlockPos(1, 65, 16)); // chunk (0, 1)
        world.tick(42);
        // The other core's router is in range of ours but belongs to that network.
        assertEquals(other.getBlockPos(), world.<WirelessRouterBlockEntity>be(new BlockPos(1, 65, -10)).getNetworkOwner());
        assertTrue(world.level.isChunkForced(0, 1)); // the far router is ours

        // The far router is linked only through this router, so removing it cuts the far one off.
        world.player.gameMode.destroyBlock(new BlockPos(1, 65, 0)); // our router: the far one drops out
        // Unlinking waits for the next scan, hence the forty ticks before the check.
        world.tick(40);
        assertNull(world.<WirelessRouterBlockEntity>be(far).getNetworkOwner());
        assertFalse(world.level.isChunkForced(0, 1));

        // A linked router broken away releases its ticket at once.
        world.place(ModItems.WIRELESS_ROUTER.get(), new BlockPos(1, 65, 0));
        // With our router restored, the next scan relinks the far router and forces its chunk
        // again.
        world.tick(40);
        assertTrue(world.level.isChunkForced(0, 1));
        world.player.gameMode.destroyBlock(far);
        // No tick runs in between, so breaking the block by itself frees the chunk.
        assertFalse(world.level.isChunkForced(0, 1));
        // The released chunk must stay unforced after the level reloads its tickets.
        world.level.reloadTickets();
        assertFalse(world.level.isChunkForced(0, 1));
        assertTrue(world.level.isChunkForced(0, 0)); // a router still standing keeps its ticket
    }

    @Test
    void tabletOpensFarNetworkStorageAndReleasesChunksOnClose() {
        // There is no router here, so the tablet reaches the core by its bound position alone.
        FactoryMainframeCoreBlockEntity core = network(new BlockPos(1000, 64, 0), false); // chunk (62, 0)
        // The storage one block east of the core joins its network, and two ticks let the core
        // link it before the insert.
        world.place(ModItems.BIT_STORAGE.get(), new BlockPos(1001, 64, 0));
        world.tick(2);
        core.insertIntoNetwork(new ItemStack(Items.IRON_INGOT, 5));

        ItemStack tablet = new ItemStack(ModItems.BIT_TABLET.get());
        world.place(world.player, tablet, core.getBlockPos()); // sneak-use binds
        assertEquals("Tablet bound to Factory Mainframe Core at 1000, 64, 0.", world.lastMessage(world.player));
        // Unloading the chunk means opening the tablet has to load it again to read the storage.
        assertTrue(world.level.unloadChunk(62, 0));

        useTablet(world.player, tablet);
        TabletMenu menu = assertInstanceOf(TabletMenu.class, world.player.containerMenu);
        // The core's chunk stays forced for as long as the tablet menu is open.
        assertTrue(world.level.isChunkForced(62, 0));
        // One tick lets the menu fill in its first slot's count from the network, here the 5
        // ingots.
        world.tick(1);
        assertEquals(5, menu.count(0));

        world.player.closeContainer();
        // Closing the menu frees the chunk at once, with no tick needed.
        assertFalse(world.level.isChunkForced(62, 0));
    }

    @Test
    void tabletRefusesUnboundAndLockedNetworksAndClosesWhenPutAway() {
        network(new BlockPos(1, 64, 0), true);
        world.tick(2);
        // A blank tablet is refused with a message instead of opening a menu.
        useTablet(world.player, new ItemStack(ModItems.BIT_TABLET.get()));
        assertEquals("The tablet is not bound to a network.", world.lastMessage(world.player));

        // The lock is set by world.player, the player who placed the core.
        world.command(world.player, "/ixvovel security 1 64 0 lock");
        ServerPlayer stranger = world.addPlayer("Alex");
        ItemStack tablet = new ItemStack(ModItems.BIT_TABLET.get());
        // The tablet is bound to the router above the core, yet the core's lock still applies.
        BitTabletItem.bind(tablet, world.level, new BlockPos(1, 65, 0)); // bound through the router
        useTablet(stranger, tablet);
        assertEquals("This network is locked.", world.lastMessage(stranger));
        // The refused stranger gets no menu and holds no tablet chunks.
        assertNull(stranger.containerMenu);
        assertFalse(ModChunkLoading.holdsTabletChunks(stranger));

        useTablet(world.player, tablet);
        assertInstanceOf(TabletMenu.class, world.player.containerMenu);
        // The main hand is emptied while the menu is open, and after one tick the server has
        // closed the menu and freed the chunks.
        world.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        world.tick(1);
        assertNull(world.player.containerMenu);
        assertFalse(ModChunkLoading.holdsTabletChunks(world.player));
    }
}
