package com.ixvovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ixvovel.block.entity.BitStorageBlockEntity;
import com.ixvovel.machine.Tier;
import com.ixvovel.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.Test;

/** Upgrade kits; rules: Tier's upgrade steps and scaling. */
class UpgradeKitTest {
    /**
     * JUnit makes a new instance for each test by default, so every test gets a fresh server and
     * player.
     */
    private final TestWorld world = new TestWorld();

    /** Uses {@code count} kits on {@code pos}; returns how many are left in the hand. */
    private int useKit(Item kit, int count, BlockPos pos) {
        world.useWith(new ItemStack(kit, count), pos, Direction.UP);
        // The hand count after the use shows whether a kit was spent, for example 2 kits in and 1
        // left means one was used.
        return world.player.getItemInHand(InteractionHand.MAIN_HAND).getCount();
    }

    private int tier(BlockPos pos) {
        return Tier.of(world.level.getBlockState(pos));
    }

    @Test
    void kitRaisesTierOneStepKeepingTheBlockEntity() {
        BlockPos pos = world.place(ModItems.BIT_STORAGE.get(), new BlockPos(0, 64, 0));
        BitStorageBlockEntity storage = world.be(pos);
        // Ten ingots go in before the upgrade so the test can check that the contents survive it.
        world.level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null).insertItem(0, new ItemStack(Items.IRON_INGOT, 10), false);

        assertEquals(0, useKit(ModItems.UPGRADE_KIT_TIER_2.get(), 1, pos));
        assertEquals(2, tier(pos));
        assertEquals("Bit Storage upgraded to tier 2.", world.lastMessage(world.player));
        assertSame(storage, world.be(pos));
        assertEquals(10, storage.count(Items.IRON_INGOT));
        // Tier 2 gives four times the base capacity.
        assertEquals(4L * BitStorageBlockEntity.CAPACITY, storage.getCapacity());

        // A kit for the tier the block already has is refused and stays in the hand.
        assertEquals(1, useKit(ModItems.UPGRADE_KIT_TIER_2.get(), 1, pos));
        assertEquals("Already at tier 2.", world.lastMessage(world.player));
        BlockPos cable = world.place(ModItems.NETWORK_CABLE.get(), new BlockPos(2, 64, 0));
        // Tiers cannot be skipped: a tier 3 kit on a tier 1 block is refused and stays in the
        // hand.
        assertEquals(1, useKit(ModItems.UPGRADE_KIT_TIER_3.get(), 1, cable));
        assertEquals("Needs tier 2 first.", world.lastMessage(world.player));
        assertEquals(1, tier(cable));
    }

    @Test
    void upgradeStepsAndTierScaling() {
        BlockPos pos = world.place(ModItems.WIRELESS_ROUTER.get(), new BlockPos(0, 64, 0));
        assertEquals(1, useKit(ModItems.UPGRADE_KIT_TIER_2.get(), 2, pos)); // one kit of the stack used
        assertEquals(0, useKit(ModItems.UPGRADE_KIT_TIER_3.get(), 1, pos));
        assertEquals(3, tier(pos));

        int[] batches = {1, 2, 4};
        // Exact float equality holds because 1.0, 1.5 and 2.0 are exactly representable.
        float[] speeds = {1.0F, 1.5F, 2.0F};
        for (int tier = 1; tier <= 3; tier++) {
            assertEquals(batches[tier - 1], Tier.batchSize(tier));
            assertEquals(speeds[tier - 1], Tier.speed(tier));
        }
        // Tiers below 1 take tier 1's values. Tiers above 3 take tier 3's values (batch 4, speed
        // 2.0).
        assertEquals(1, Tier.batchSize(0)); // clamped
        assertEquals(4, Tier.batchSize(5));
        assertEquals(2.0F, Tier.speed(9));
    }
}
