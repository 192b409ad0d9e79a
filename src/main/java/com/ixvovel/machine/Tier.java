package com.ixvovel.machine;

import com.ixvovel.item.UpgradeKitItem;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import org.jetbrains.annotations.Nullable;

/**
 * Machine tiers, stored in a {@code tier} blockstate property. Upgrade kits raise the
 * tier one step at a time.
 */
public final class Tier {
    public static final int MIN = 1;
    public static final int MAX = 3;

    /**
     * Only values from 1 to 3 are valid for this property.
     */
    public static final IntegerProperty TIER = IntegerProperty.create("tier", MIN, MAX);

    private Tier() {}

    /** Tier of a machine block state; 1 for anything without the property. */
    public static int of(BlockState state) {
        return state.hasProperty(TIER) ? state.getValue(TIER) : MIN;
    }

    public static int clamp(int tier) {
        return Math.max(MIN, Math.min(MAX, tier));
    }

    /** Items processed together per cycle (1, 2, 4). */
    public static int batchSize(int tier) {
        // The shift doubles the batch per tier: tier 1 gives 1, 2 gives 2, 3 gives 4. Clamping
        // keeps the shift between 0 and 2.
        return 1 << (clamp(tier) - 1);
    }

    /** Work-speed multiplier (1.0, 1.5, 2.0). */
    public static float speed(int tier) {
        // Linear in the clamped tier: 1 gives 1.0, 3 gives 2.0.
        return 0.5F + 0.5F * clamp(tier);
    }

    /**
     * Upgrades a machine using a {@link UpgradeKitItem}. Returns null
     * when this is not an upgrade interaction, so the machine's own interaction runs.
     */
    @Nullable
    public static ItemInteractionResult tryUpgrade(
            ItemStack stack, BlockState state, Level level, BlockPos pos, Player player) {
        // Returning null lets a non-kit item, or a block without a tier, reach the machine's
        // normal interaction.
        if (!(stack.getItem() instanceof UpgradeKitItem kit) || !state.hasProperty(TIER)) {
            return null;
        }
        // Only the server changes the block. Both sides still report success, so the client does
        // not fall through to another interaction.
        if (!level.isClientSide()) {
            int current = state.getValue(TIER);
            if (current >= kit.getTier()) {
                player.displayClientMessage(Component.translatable(
                        "message.ixvovel.upgrade_already", current), true);
            } else if (current < kit.getTier() - 1) {
                player.displayClientMessage(Component.translatable(
                        "message.ixvovel.upgrade_needs_previous", kit.getTier() - 1), true);
            } else {
                level.setBlock(pos, state.setValue(TIER, kit.getTier()), Block.UPDATE_ALL);
                // One kit is used per successful upgrade; rejected attempts keep it.
                stack.consume(1, player);
                level.playSound(null, pos, SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 0.5F, 1.4F);
                player.displayClientMessage(Component.translatable(
                        "message.ixvovel.upgraded", state.getBlock().getName(), kit.getTier()), true);
            }
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }
}
