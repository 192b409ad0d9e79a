/*
 * Importer variant of the bit I/O block, supplying the codec, block entity type and menu hooks
 * that BitIoBlock calls and creating a BitImporterBlockEntity when the block is placed. The menu
 * receives the block entity only when it really is an importer; any other kind is passed on as
 * null.
 */
package com.ixvovel.block;

import com.ixvovel.block.entity.BitImporterBlockEntity;
import com.ixvovel.block.entity.BitIoBlockEntity;
import com.ixvovel.menu.ImporterMenu;
import com.ixvovel.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class BitImporterBlock extends BitIoBlock {
    /**
     * simpleCodec rebuilds the block from its properties alone, which matches the single-argument
     * constructor.
     */
    public static final MapCodec<BitImporterBlock> CODEC = simpleCodec(BitImporterBlock::new);

    public BitImporterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected BlockEntityType<? extends BitIoBlockEntity> blockEntityType() {
        return ModBlockEntities.BIT_IMPORTER.get();
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory, BitIoBlockEntity blockEntity) {
        // The pattern match hands ImporterMenu null when the block entity is some other
        // BitIoBlockEntity, so the menu has to cope with a missing importer.
        return new ImporterMenu(containerId, inventory,
                blockEntity instanceof BitImporterBlockEntity be ? be : null);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BitImporterBlockEntity(pos, state);
    }
}
