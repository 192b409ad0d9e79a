/*
 * Tests a mainframe core: it is online only while its idle draw is paid, and a scan from the core
 * claims the storages reachable through cables and routers. The scan is limited by a signal budget
 * that cables spend by tier and ends at another core. Tests place blocks in the shared TestWorld,
 * tick, and read ownership from each storage and counts from the core, and one test drives the
 * core's menu through the client.
 */
package com.ixvovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovel.block.FactoryMainframeCoreBlock;
import com.ixvovel.block.entity.BitStorageBlockEntity;
import com.ixvovel.block.entity.FactoryMainframeCoreBlockEntity;
import com.ixvovel.menu.MainframeMenu;
import com.ixvovel.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.Test;

/** The mainframe core's power, network scan and status; rules of the scan. */
class MainframeTest {
    private final TestWorld world = new TestWorld();

    @Test
    void poweredCoreLinksItsNetworkAndShowsItsStatus() {
        // The client is needed so that the menu opens on its player and button clicks go through
        // its game mode.
        Minecraft mc = world.client();
        world.place(ModItems.CREATIVE_POWER_CELL.get(), new BlockPos(0, 64, 0));
        BlockPos corePos = world.place(ModItems.FACTORY_MAINFRAME_CORE.get(), new BlockPos(1, 64, 0));
        BlockPos cable = world.place(ModItems.NETWORK_CABLE.get(), new BlockPos(2, 64, 0));
        BlockPos storagePos = world.place(ModItems.BIT_STORAGE.get(), new BlockPos(3, 64, 0));
        FactoryMainframeCoreBlockEntity core = world.be(corePos);
        BitStorageBlockEntity storage = world.be(storagePos);
        world.tick(2);

        assertTrue(world.level.getBlockState(corePos).getValue(FactoryMainframeCoreBlock.ONLINE));
        assertEquals(corePos, storage.getNetworkOwner());
        assertTrue(core.describe().get(0).getString().startsWith("Mainframe online"));
        // The cable links the storage and no machines are placed, so the counts read 1 and 0.
        assertTrue(core.describe().get(1).getString().startsWith("Network: 1 storages, 0 machines"));

        world.use(corePos);
        MainframeMenu menu = (MainframeMenu) mc.player.containerMenu;
        world.tick(1);
        assertEquals(1, menu.data(MainframeMenu.DATA_STORAGES));
        assertEquals(1, menu.data(MainframeMenu.DATA_ONLINE));
        // Both toggles go through the client as button clicks, and the server-side core and the
        // menu data both reflect them.
        mc.gameMode.handleInventoryButtonClick(menu.containerId, MainframeMenu.BUTTON_TOGGLE_LOCK);
        mc.gameMode.handleInventoryButtonClick(menu.containerId, MainframeMenu.BUTTON_TOGGLE_AUTOMATION);
        assertTrue(core.isLocked());
        assertFalse(core.isAutomationAllowed());
        assertEquals(1, menu.data(MainframeMenu.DATA_LOCKED));

        // A cable taken out drops the storage from the network at the next scan.
        world.player.gameMode.destroyBlock(cable);
        // Rescans are not every tick, so 40 ticks are given before the storage is expected to be
        // dropped.
        world.tick(40);
        assertNull(storage.getNetworkOwner());
        assertEquals(0, core.getStorageCount());
    }

    @Test
    void coreIsOnlineOnlyWhileItsIdleDrawIsPaid() {
        BlockPos corePos = world.place(ModItems.FACTORY_MAINFRAME_CORE.get(), new BlockPos(0, 64, 0));
        world.level.getCapability(Capabilities.EnergyStorage.BLOCK, corePos, null).receiveEnergy(30, false);
        world.tick(1);
        assertTrue(world.level.getBlockState(corePos).getValue(FactoryMainframeCoreBlock.ONLINE));
        world.tick(1);
        assertFalse(world.level.getBlockState(corePos).getValue(FactoryMainframeCoreBlock.ONLINE));
        // The numbers fit an idle draw of 20 per tick that is taken only when it can be paid in
        // full. The first tick turns 30 into 10; the second cannot pay, so the core goes offline
        // and keeps the 10.
        assertEquals(10, world.<FactoryMainframeCoreBlockEntity>be(corePos).getEnergyStorage().getEnergyStored());
    }

    @Test
    void cablesSpendTheSignalBudgetByTier() {
        BlockPos corePos = world.place(ModItems.FACTORY_MAINFRAME_CORE.get(), new BlockPos(0, 64, 0));
        // 48 tier-1 cables spend exactly 768; 49 are one too many.
        for (int i = 1; i <= 49; i++) {
            if (i <= 48) world.place(ModItems.NETWORK_CABLE.get(), new BlockPos(i, 64, 0));
            // Both lines run from the core: east along x to 48, south along z to 49. Each tier-1
            // cable costs 16, so 48 cost 768 and 49 cost 784.
            world.place(ModItems.NETWORK_CABLE.get(), new BlockPos(0, 64, i));
        }
        BitStorageBlockEntity near = world.be(world.place(ModItems.BIT_STORAGE.get(), new BlockPos(49, 64, 0)));
        BitStorageBlockEntity far = world.be(world.place(ModItems.BIT_STORAGE.get(), new BlockPos(0, 64, 50)));
        world.tick(1);
        assertEquals(corePos, near.getNetworkOwner());
        // The far storage would need 784 of the 768 budget, so the scan stops short and it stays
        // unowned.
        assertNull(far.getNetworkOwner());

        // Two tier-2 cables (8 each) bring the long line down to 768.
        for (int z = 1; z <= 2; z++) {
            // Upgrading cables at z 1 and 2 makes the long line cost 47 × 16 + 2 × 8 = 768, just
            // within budget.
            world.useWith(new ItemStack(ModItems.UPGRADE_KIT_TIER_2.get()), new BlockPos(0, 64, z), Direction.UP);
        }
        // The 40 ticks leave time for a rescan to pick up the cheaper line.
        world.tick(40);
        assertEquals(corePos, far.getNetworkOwner());
        assertEquals(2, world.<FactoryMainframeCoreBlockEntity>be(corePos).getStorageCount());
    }

    @Test
    void routersExtendTheNetworkButForeignCoresStopIt() {
        BlockPos corePos = world.place(ModItems.FACTORY_MAINFRAME_CORE.get(), new BlockPos(0, 64, 0));
        world.place(ModItems.WIRELESS_ROUTER.get(), new BlockPos(1, 64, 0));
        // The two routers are 11 blocks apart with nothing between them, yet the storage next to
        // the far one joins the core's network.
        world.place(ModItems.WIRELESS_ROUTER.get(), new BlockPos(12, 64, 0));
        BitStorageBlockEntity remote = world.be(world.place(ModItems.BIT_STORAGE.get(), new BlockPos(13, 64, 0)));
        world.place(ModItems.NETWORK_CABLE.get(), new BlockPos(-1, 64, 0));
        BlockPos otherCore = world.place(ModItems.FACTORY_MAINFRAME_CORE.get(), new BlockPos(-2, 64, 0));
        BitStorageBlockEntity foreign = world.be(world.place(ModItems.BIT_STORAGE.get(), new BlockPos(-3, 64, 0)));
        world.tick(1);

        assertEquals(corePos, remote.getNetworkOwner());
        assertEquals(otherCore, foreign.getNetworkOwner());
        // The cable at -1 leads to the second core, and the first core's scan stops there. The
        // storage at -3 belongs to the other core and is not counted here.
        assertEquals(1, world.<FactoryMainframeCoreBlockEntity>be(corePos).getStorageCount());
    }
}
