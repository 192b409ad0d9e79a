/*
 * Rack block with a ServerRackBlockEntity ticked only on the server. A click with an empty hand
 * opens RackMenu there and writes the position into the open-menu buffer. When the block is
 * replaced by a different block, the block entity drops what it holds before the base removal
 * runs.
 */
package com.ixvovel.block;

import com.ixvovel.block.entity.ServerRackBlockEntity;
import com.ixvovel.menu.RackMenu;
import com.ixvovel.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/** Turns the network's Bits into compute and runs jobs on the processor cards it holds. */
public class ServerRackBlock extends TieredNetworkBlock {
    /**
     * The codec needs only the properties, since the block stores no other field.
     */
    public static final MapCodec<ServerRackBlock> CODEC = simpleCodec(ServerRackBlock::new);

    public ServerRackBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ServerRackBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Server-only ticker; it is null when the type is not SERVER_RACK.
        return level.isClientSide ? null
                : createTickerHelper(type, ModBlockEntities.SERVER_RACK.get(), ServerRackBlockEntity::serverTick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        // The menu opens only on the server and only when a ServerRackBlockEntity sits at the
        // position.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof ServerRackBlockEntity be) {
            player.openMenu(new SimpleMenuProvider((id, inv, p) -> new RackMenu(id, inv, be), getName()),
                    buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A state change that keeps the same block skips the drop, so the cards spill only when
        // the rack is really replaced or broken.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof ServerRackBlockEntity be) {
            be.dropContents(level, pos);
        }
        // super comes after the drop because it removes the block entity.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
