/*
 * Simulator block with a BitSimulatorBlockEntity ticked only on the server. A click with an empty
 * hand opens SimulatorMenu there and writes the position into the open-menu buffer. When the block
 * is replaced by a different block, the block entity drops its contents first, and the base
 * removal follows.
 */
package com.ixvovel.block;

import com.ixvovel.block.entity.BitSimulatorBlockEntity;
import com.ixvovel.menu.SimulatorMenu;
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

/** Simulates kills of the mob on its data card and sends the loot into the network. */
public class BitSimulatorBlock extends TieredNetworkBlock {
    /**
     * The codec needs only the properties, since the block stores no other field.
     */
    public static final MapCodec<BitSimulatorBlock> CODEC = simpleCodec(BitSimulatorBlock::new);

    public BitSimulatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BitSimulatorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Server-only ticker; it is null when the type is not BIT_SIMULATOR.
        return level.isClientSide ? null
                : createTickerHelper(type, ModBlockEntities.BIT_SIMULATOR.get(), BitSimulatorBlockEntity::serverTick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        // The menu opens only on the server and only when a BitSimulatorBlockEntity sits at the
        // position.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof BitSimulatorBlockEntity be) {
            player.openMenu(new SimpleMenuProvider((id, inv, p) -> new SimulatorMenu(id, inv, be), getName()),
                    buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A state change that keeps the same block skips the drop, so contents spill only when the
        // block truly goes.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof BitSimulatorBlockEntity be) {
            be.dropContents(level, pos);
        }
        // super comes after the drop because it removes the block entity.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
