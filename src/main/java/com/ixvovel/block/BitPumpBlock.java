/*
 * Pump block that adds no state properties of its own, holds a BitPumpBlockEntity ticked only on
 * the server, and opens PumpMenu on the server when clicked with an empty hand. It has no onRemove
 * override, so breaking it runs only the inherited removal.
 */
package com.ixvovel.block;

import com.ixvovel.block.entity.BitPumpBlockEntity;
import com.ixvovel.menu.PumpMenu;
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

/** Pumps the fluid source below it into the network's tanks. */
public class BitPumpBlock extends TieredNetworkBlock {
    /**
     * The codec needs only the properties, since the block stores no other field.
     */
    public static final MapCodec<BitPumpBlock> CODEC = simpleCodec(BitPumpBlock::new);

    public BitPumpBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BitPumpBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks; createTickerHelper yields null if the type is not BIT_PUMP.
        return level.isClientSide ? null
                : createTickerHelper(type, ModBlockEntities.BIT_PUMP.get(), BitPumpBlockEntity::serverTick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        // The menu is built with the block entity on the server, and the position goes into the
        // buffer so the other side can find the same pump.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof BitPumpBlockEntity be) {
            player.openMenu(new SimpleMenuProvider((id, inv, p) -> new PumpMenu(id, inv, be), getName()),
                    buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
