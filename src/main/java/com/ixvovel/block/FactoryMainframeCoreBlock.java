/*
 * Core block with an ONLINE property that starts false, ticked on the server by
 * FactoryMainframeCoreBlockEntity. When a player places it, that player becomes the security
 * owner, but only if the block entity has no owner yet. A click opens MainframeMenu on the server.
 * Loot goes through ContentDrops.keepContents, which treats the block entity as holding contents
 * when its targets list is not empty.
 */
package com.ixvovel.block;

import com.ixvovel.block.entity.FactoryMainframeCoreBlockEntity;
import com.ixvovel.menu.MainframeMenu;
import com.ixvovel.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/** The heart of a factory network; online while its idle draw is paid. */
public class FactoryMainframeCoreBlock extends TieredNetworkBlock {
    public static final MapCodec<FactoryMainframeCoreBlock> CODEC = simpleCodec(FactoryMainframeCoreBlock::new);
    /**
     * A mod-defined boolean property rather than a vanilla one; it is registered on the state in
     * createBlockStateDefinition.
     */
    public static final BooleanProperty ONLINE = BooleanProperty.create("online");

    public FactoryMainframeCoreBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new core starts offline.
        registerDefaultState(defaultBlockState().setValue(ONLINE, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(ONLINE);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FactoryMainframeCoreBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Server-only ticker; it is null when the type is not FACTORY_MAINFRAME_CORE.
        return level.isClientSide ? null
                : createTickerHelper(type, ModBlockEntities.FACTORY_MAINFRAME_CORE.get(), FactoryMainframeCoreBlockEntity::serverTick);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The placing item's stored data is applied to the block entity before setPlacedBy runs,
        // which is why an owner may already be present here.
        super.setPlacedBy(level, pos, state, placer, stack);
        // The placing player owns a core that does not carry an owner over from its item.
        if (!level.isClientSide && placer instanceof Player player
                && level.getBlockEntity(pos) instanceof FactoryMainframeCoreBlockEntity core
                && core.getSecurityOwner() == null) {
            // Only a player placer on the server can become owner; other placers leave the owner
            // unset.
            core.setSecurityOwner(player.getUUID());
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof FactoryMainframeCoreBlockEntity be) {
            // The menu is built with the block entity on the server, and the position goes into
            // the buffer.
            player.openMenu(new SimpleMenuProvider((id, inv, p) -> new MainframeMenu(id, inv, be), getName()),
                    buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // A core with at least one target counts as having contents; an empty targets list counts
        // as empty.
        return ContentDrops.keepContents(super.getDrops(state, params), this, params,
                FactoryMainframeCoreBlockEntity.class, be -> !be.getTargets().isEmpty());
    }
}
