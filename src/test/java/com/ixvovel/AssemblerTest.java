/*
 * Tests the assembler end to end in a TestWorld. A network is built at C through
 * MachineTest.network, and the assembler is placed east of it at A. Its menu is opened by using
 * the block, and a crafter card is shift-clicked in before the ghost cells are filled by menu
 * clicks. The first test checks the preview and a chest crafted into the output slot. The second
 * checks the missing-ingredient status, then a crafting target whose mud goes into network storage
 * along with the emptied bucket.
 */
package com.ixvovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovel.block.entity.BitAssemblerBlockEntity;
import com.ixvovel.block.entity.BitStorageBlockEntity;
import com.ixvovel.menu.AssemblerMenu;
import com.ixvovel.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

import org.junit.jupiter.api.Test;

/** The assembler crafts its ghost recipe from network stock. */
class AssemblerTest {
    /**
     * A is directly east of C, the position handed to MachineTest.network.
     */
    static final BlockPos C = new BlockPos(0, 64, 0), A = C.east();

    /** Clicks ghost cell {@code slot} carrying one {@code item}. */
    private static void ghost(TestWorld w, int slot, ItemLike item, int button) {
        // The click acts on whichever menu the player has open, so the assembler menu must already
        // be open. The carried stack is set on the menu directly, not taken from the inventory.
        AbstractContainerMenu menu = w.player.containerMenu;
        menu.setCarried(new ItemStack(item));
        menu.clicked(slot, button, ClickType.PICKUP, w.player);
    }

    private static BitAssemblerBlockEntity assembler(TestWorld w) {
        w.place(ModItems.BIT_ASSEMBLER.get(), A);
        // Using the block with an empty hand opens the menu that the shift-click and the later
        // ghost clicks act on.
        w.useWith(ItemStack.EMPTY, A, Direction.UP);
        w.shiftClickIn(new ItemStack(ModItems.PROCESSOR_CARD_CRAFTER.get()));
        return w.be(A);
    }

    @Test
    void assemblerCraftsAChestFromNetworkStockIntoItsOutput() {
        TestWorld w = new TestWorld();
        BitStorageBlockEntity storage = MachineTest.network(w, C);
        storage.insert(new ItemStack(Items.OAK_PLANKS, 9), false);
        BitAssemblerBlockEntity assembler = assembler(w);
        // Planks in every cell except the centre (index 4) make the chest pattern. Eight of the
        // nine stored planks are used, so one is left.
        for (int slot = 0; slot < 9; slot++) if (slot != 4) ghost(w, slot, Items.OAK_PLANKS, 0);
        // A single tick is enough for the preview slot to show the chest.
        w.tick(1);
        assertTrue(w.player.containerMenu.getSlot(AssemblerMenu.PREVIEW_SLOT).getItem().is(Items.CHEST));
        w.tick(60);
        assertEquals("1 minecraft:chest", assembler.getOutputHandler().getStackInSlot(0).toString());
        assertEquals(1, storage.count(Items.OAK_PLANKS));
    }

    @Test
    void assemblerCraftsForATargetIntoTheNetworkAndReturnsRemainders() {
        TestWorld w = new TestWorld();
        BitStorageBlockEntity storage = MachineTest.network(w, C);
        BitAssemblerBlockEntity assembler = assembler(w);
        ghost(w, 0, Items.DIRT, 0);
        ghost(w, 1, Items.WATER_BUCKET, 0);
        ghost(w, 2, Items.DIRT, 0);
        ghost(w, 2, Items.DIRT, 1); // right-click clears the cell
        w.tick(30);
        // With no dirt or water bucket in storage yet, the assembler reports missing ingredients.
        assertEquals(BitAssemblerBlockEntity.STATUS_MISSING_INGREDIENTS, assembler.getStatus());

        storage.insert(new ItemStack(Items.DIRT, 2), false);
        storage.insert(new ItemStack(Items.WATER_BUCKET), false);
        // Sets a target of one mud for position 0 64 0, which is C. Once storage holds that count,
        // the assembler stops with STATUS_TARGET_MET.
        w.command(w.player, "/ixvovel target 0 64 0 set minecraft:mud 1");
        w.tick(60);
        // Cell 2 was cleared, so one craft uses one dirt and the water bucket. Of the two dirt,
        // one stays in storage, and the empty bucket goes back to storage instead of the output
        // slot.
        assertEquals(1, storage.count(Items.MUD));
        assertEquals(1, storage.count(Items.BUCKET));
        assertEquals(1, storage.count(Items.DIRT));
        assertTrue(assembler.getOutputHandler().getStackInSlot(0).isEmpty());
        assertEquals(BitAssemblerBlockEntity.STATUS_TARGET_MET, assembler.getStatus());
    }
}
