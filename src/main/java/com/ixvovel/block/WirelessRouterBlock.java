/*
 * Block for a router whose block entity is a WirelessRouterBlockEntity. It creates that entity,
 * opens a RouterMenu for it on the server when used with an empty hand, and calls the entity's
 * updateChunkTicket(false) when the block gives way to a different block. The codec is built from
 * the properties constructor alone, so the block carries no other serialized settings.
 */
package com.ixvovel.block;

import com.ixvovel.block.entity.WirelessRouterBlockEntity;
import com.ixvovel.menu.RouterMenu;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/** Links the network to other routers in range, without cables. */
public class WirelessRouterBlock extends TieredNetworkBlock {
    /**
     * Built from the properties-only constructor, so a decoded block has nothing beyond its
     * properties.
     */
    public static final MapCodec<WirelessRouterBlock> CODEC = simpleCodec(WirelessRouterBlock::new);

    public WirelessRouterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new WirelessRouterBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        // Only the server opens the menu. The block position written into the buffer lets the
        // client-side menu look up the same block entity.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof WirelessRouterBlockEntity be) {
            player.openMenu(new SimpleMenuProvider((id, inv, p) -> new RouterMenu(id, inv, be), getName()),
                    buf -> buf.writeBlockPos(pos));
        }
        // SUCCESS on the client, so the hand swings, and CONSUME on the server, whether or not a
        // menu was opened.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A new state of the same block keeps the ticket. Only a different block, or air, releases
        // it.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof WirelessRouterBlockEntity be) {
            be.updateChunkTicket(false);
        }
        // The entity has to be looked up before this call, which can remove it.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
