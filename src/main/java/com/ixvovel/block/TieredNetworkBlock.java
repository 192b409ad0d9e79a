/*
 * Base for network blocks whose block state carries a Tier.TIER property, which starts at 1 and is
 * raised through Tier.tryUpgrade when a player uses an item on the block. Subclasses supply the
 * block entity, and this class fixes the state definition and the render shape.
 */
package com.ixvovel.block;

import com.ixvovel.machine.Tier;
import com.ixvovel.network.INetworkBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Base for blocks plugging into the factory network, which carry their machine tier in the block state and
 * can be upgraded by using an item on them.
 */
public abstract class TieredNetworkBlock extends BaseEntityBlock implements INetworkBlock {

    protected TieredNetworkBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state starts at tier 1; TIER must already be in the state definition, which
        // the Block constructor builds through createBlockStateDefinition before this line runs.
        registerDefaultState(stateDefinition.any().setValue(Tier.TIER, 1));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(Tier.TIER);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders invisibly by default, so MODEL is needed for the block's model
        // to be drawn.
        return RenderShape.MODEL;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hitResult) {
        ItemInteractionResult upgraded = Tier.tryUpgrade(stack, state, level, pos, player);
        // A null result means the item did not upgrade anything, so the click falls through to the
        // block's normal interaction.
        return upgraded != null ? upgraded : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
