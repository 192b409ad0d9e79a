/*
 * Plain block with no block entity that implements INetworkBlock and carries a Tier.TIER property
 * starting at 1. The static signalCost turns the tier into the signal one cable uses up.
 * Right-clicking with an item hands off to Tier.tryUpgrade, and the click passes on to default
 * handling when that call returns null.
 */
package com.ixvovel.block;

import com.ixvovel.machine.Tier;
import com.ixvovel.network.INetworkBlock;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/** Carries the mainframe's signal; each cable spends some of it, less at higher tiers. */
public class NetworkCableBlock extends Block implements INetworkBlock {
    public static final MapCodec<NetworkCableBlock> CODEC = simpleCodec(NetworkCableBlock::new);

    public NetworkCableBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Cables start at tier 1; no placement override changes that, so higher tiers come only
        // from upgrading.
        registerDefaultState(stateDefinition.any().setValue(Tier.TIER, 1));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    /** Signal spent crossing this cable: 16, 8, 4 at tier 1, 2, 3 (48/96/192 cables from a core's 768). */
    public static int signalCost(BlockState state) {
        // Each tier step halves the cost, because the shift divides 32 by two to the power of the
        // tier; at tier 2 that is 32 >> 2, i.e. 32 / 4.
        return 32 >> Tier.of(state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Only TIER is added, with no super call, because Block declares no properties of its own.
        builder.add(Tier.TIER);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hitResult) {
        // A null result means the held item did not upgrade this cable, so normal interaction
        // carries on.
        ItemInteractionResult upgraded = Tier.tryUpgrade(stack, state, level, pos, player);
        return upgraded != null ? upgraded : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
