/*
 * Display block that faces the player who placed it and holds a BitDisplayBlockEntity, which is
 * ticked only on the server. Item use goes first to TieredNetworkBlock's own handling. Only when
 * that passes on to the default interaction with a non-empty stack does the display take the held
 * item, and the block entity stores it on the server side.
 */
package com.ixvovel.block;

import com.ixvovel.block.entity.BitDisplayBlockEntity;
import com.ixvovel.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/** Shows an item and its network count on the face turned to the player who placed it. */
public class BitDisplayBlock extends TieredNetworkBlock {
    /**
     * The codec is built from the properties constructor alone, since the block keeps no other
     * fields.
     */
    public static final MapCodec<BitDisplayBlock> CODEC = simpleCodec(BitDisplayBlock::new);
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public BitDisplayBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The block starts facing north until getStateForPlacement sets the real facing.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Calling super first keeps whatever properties the parent declares alongside FACING.
        super.createBlockStateDefinition(builder);
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // getNearestLookingDirection is the way the placer looks, and its opposite turns the face
        // back toward them; a player looking north gets a block facing south.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BitDisplayBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker runs on the client, so display work happens only on the server.
        // createTickerHelper also yields null when the given type is not the BIT_DISPLAY type.
        return level.isClientSide ? null
                : createTickerHelper(type, ModBlockEntities.BIT_DISPLAY.get(), BitDisplayBlockEntity::serverTick);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Upgrade kits upgrade; any other item becomes the displayed one.
        ItemInteractionResult result = super.useItemOn(stack, state, level, pos, player, hand, hitResult);
        // Any result other than pass means the parent already handled the click. An empty hand has
        // nothing to show, so it falls through unchanged.
        if (result != ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION || stack.isEmpty()) {
            return result;
        }
        // Only the server writes the item; the client side still reports success below so both
        // sides agree the click was used.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof BitDisplayBlockEntity display) {
            display.setDisplayedItem(stack);
        }
        // sidedSuccess gives SUCCESS on the client, which swings the hand, and CONSUME on the
        // server.
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }
}
