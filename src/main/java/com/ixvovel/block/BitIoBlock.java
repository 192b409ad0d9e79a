/*
 * Abstract base for blocks whose FACING property is set from the clicked face; subclasses supply
 * the block entity type and the menu. useWithoutItem opens the subclass's menu on the server, with
 * the position written to the buffer. getTicker wires BitIoBlockEntity.serverTick to whatever type
 * blockEntityType() returns, so a subclass must return the type its block entity is really created
 * with.
 */
package com.ixvovel.block;

import com.ixvovel.block.entity.BitIoBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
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

/**
 * Base of the importer and exporter hatches: they face the block they were placed against and move
 * items and fluids between it and the network.
 */
public abstract class BitIoBlock extends TieredNetworkBlock {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    protected BitIoBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The block faces north until placement sets the real facing.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    /**
     * This must match the type of the block entity the subclass creates. With a mismatched type,
     * createTickerHelper returns null and the block entity never ticks.
     */
    protected abstract BlockEntityType<? extends BitIoBlockEntity> blockEntityType();

    /**
     * Called from the menu provider each time a menu opens on the server, with the block entity
     * found at the clicked position.
     */
    protected abstract AbstractContainerMenu createMenu(int containerId, Inventory inventory, BitIoBlockEntity blockEntity);

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(FACING);
    }

    /**
     * The clicked face belongs to the neighbour, so its opposite points back at that neighbour;
     * placing on the top of a block gives clicked face UP and FACING DOWN.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Points at the block it was placed against.
        return defaultBlockState().setValue(FACING, context.getClickedFace().getOpposite());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        // The menu opens only on the server, and only when the block entity at the position really
        // is a BitIoBlockEntity.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof BitIoBlockEntity be) {
            player.openMenu(new SimpleMenuProvider((id, inv, p) -> createMenu(id, inv, be), getName()),
                    buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client; on the server the shared serverTick drives every subclass's
        // block entity.
        return level.isClientSide ? null : createTickerHelper(type, blockEntityType(), BitIoBlockEntity::serverTick);
    }
}
