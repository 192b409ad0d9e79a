/*
 * Generator block whose LIT state property starts false, backed by a BitGeneratorBlockEntity that
 * ticks only on the server. A click with an empty hand opens GeneratorMenu on the server and
 * writes the block position into the open-menu buffer for the client side. When the block is
 * replaced by a different block, the block entity drops its contents before the base removal runs.
 */
package com.ixvovel.block;

import com.ixvovel.block.entity.BitGeneratorBlockEntity;
import com.ixvovel.menu.GeneratorMenu;
import com.ixvovel.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/** Burns fuel or network lava into energy; lit while burning. */
public class BitGeneratorBlock extends TieredNetworkBlock {
    public static final MapCodec<BitGeneratorBlock> CODEC = simpleCodec(BitGeneratorBlock::new);
    /**
     * Reuses vanilla's shared lit property instead of creating a new one.
     */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public BitGeneratorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A newly placed generator starts unlit.
        registerDefaultState(defaultBlockState().setValue(LIT, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(LIT);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BitGeneratorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server gets a ticker; createTickerHelper returns null if the type is not
        // BIT_GENERATOR.
        return level.isClientSide ? null
                : createTickerHelper(type, ModBlockEntities.BIT_GENERATOR.get(), BitGeneratorBlockEntity::serverTick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        // The server-side menu receives the block entity directly. The position written into the
        // buffer is what the other side has to locate the same block with.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof BitGeneratorBlockEntity be) {
            player.openMenu(new SimpleMenuProvider((id, inv, p) -> new GeneratorMenu(id, inv, be), getName()),
                    buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // state.is(newState.getBlock()) holds when only a property changes, such as LIT flipping
        // as burning starts or stops. Skipping drops in that case keeps the inventory from
        // spilling each time it lights.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof BitGeneratorBlockEntity be) {
            be.dropContents(level, pos);
        }
        // super runs last because the base removal takes away the block entity, after which there
        // would be nothing left to drop from.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
