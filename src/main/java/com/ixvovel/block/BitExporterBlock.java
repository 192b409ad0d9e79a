/*
 * Exporter variant of the bit I/O block, supplying the codec, block entity type and menu hooks
 * that BitIoBlock calls and creating a BitExporterBlockEntity when the block is placed. When the
 * menu is built, any block entity that is not an exporter is passed on as null instead of failing
 * a cast.
 */
package com.ixvovel.block;

import com.ixvovel.block.entity.BitExporterBlockEntity;
import com.ixvovel.block.entity.BitIoBlockEntity;
import com.ixvovel.menu.ExporterMenu;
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

public class BitExporterBlock extends BitIoBlock {
    /**
     * simpleCodec rebuilds the block from its properties alone, which matches the single-argument
     * constructor.
     */
    public static final MapCodec<BitExporterBlock> CODEC = simpleCodec(BitExporterBlock::new);

    public BitExporterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected BlockEntityType<? extends BitIoBlockEntity> blockEntityType() {
        return ModBlockEntities.BIT_EXPORTER.get();
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory, BitIoBlockEntity blockEntity) {
        // The pattern match hands ExporterMenu null when the block entity is some other
        // BitIoBlockEntity, so the menu has to cope with a missing exporter.
        return new ExporterMenu(containerId, inventory,
                blockEntity instanceof BitExporterBlockEntity be ? be : null);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BitExporterBlockEntity(pos, state);
    }
}
