/*
 * Storage block with no ticker. It only opens StorageMenu on the server and, when broken, routes
 * its loot through ContentDrops.keepContents. That helper receives the normal drops, this block,
 * the loot parameters and a predicate that counts the block entity as holding something when it
 * has at least one stored type.
 */
package com.ixvovel.block;

import com.ixvovel.block.entity.BitStorageBlockEntity;
import com.ixvovel.menu.StorageMenu;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/** Typed item storage of the network; keeps its contents when broken. */
public class BitStorageBlock extends TieredNetworkBlock {
    /**
     * The codec needs only the properties, since the block stores no other field.
     */
    public static final MapCodec<BitStorageBlock> CODEC = simpleCodec(BitStorageBlock::new);

    public BitStorageBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // No getTicker override, so this block entity is never ticked by the block.
        return new BitStorageBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        // The menu opens on the server with the position written to the buffer for the other side.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof BitStorageBlockEntity be) {
            player.openMenu(new SimpleMenuProvider((id, inv, p) -> new StorageMenu(id, inv, be), getName()),
                    buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // The predicate getTypeCount() > 0 is what tells keepContents whether this storage has
        // anything worth carrying; zero types counts as empty.
        return ContentDrops.keepContents(super.getDrops(state, params), this, params,
                BitStorageBlockEntity.class, be -> be.getTypeCount() > 0);
    }
}
