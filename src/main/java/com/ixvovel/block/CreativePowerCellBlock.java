/*
 * Block that extends BaseEntityBlock directly rather than TieredNetworkBlock, so it has none of
 * that parent's behaviour. It creates a CreativePowerCellBlockEntity and ticks it only on the
 * server.
 */
package com.ixvovel.block;

import com.ixvovel.block.entity.CreativePowerCellBlockEntity;
import com.ixvovel.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** Endless energy for testing: feeds every neighbour each tick. */
public class CreativePowerCellBlock extends BaseEntityBlock {
    /**
     * The codec needs only the properties, since the block stores no other field.
     */
    public static final MapCodec<CreativePowerCellBlock> CODEC = simpleCodec(CreativePowerCellBlock::new);

    public CreativePowerCellBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock defaults to an invisible render shape, so without MODEL the block's
        // model would not be drawn.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CreativePowerCellBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks the cell; createTickerHelper yields null for any type other than
        // CREATIVE_POWER_CELL.
        return level.isClientSide ? null
                : createTickerHelper(type, ModBlockEntities.CREATIVE_POWER_CELL.get(), CreativePowerCellBlockEntity::serverTick);
    }
}
