package com.ixvovel.block;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Keeps a block entity's stored contents attached when its block is broken, by writing them onto the dropped
 * item's block entity data.
 */
public final class ContentDrops {
    private ContentDrops() {
    }

    /**
     * @param drops    the drops produced by the block's default loot-table
     * @param block    the broken block
     * @param params   the loot context built for the break
     * @param type     the block entity class to look for
     * @param hasItems whether the block entity actually stores anything worth keeping
     * @return the drops, with any matching drop's block entity data filled in
     */
    public static <T extends BlockEntity> List<ItemStack> keepContents(List<ItemStack> drops, Block block,
                                                                       LootParams.Builder params,
                                                                       Class<T> type, Predicate<T> hasItems) {
        BlockEntity blockEntity = params.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
        // The drops are returned untouched when any of these holds: there is no entity of the
        // given type, it is outside a level (its registry access is needed below), or it holds
        // nothing worth keeping.
        if (!type.isInstance(blockEntity)
                || blockEntity.getLevel() == null || !hasItems.test(type.cast(blockEntity))) {
            return drops;
        }

        // Only the entity's own data is saved, without its id or position.
        CompoundTag tag = blockEntity.saveCustomOnly(blockEntity.getLevel().registryAccess());
        // the network link is not carried over to the item
        tag.remove("Owner");
        // Only the first drop that is this block's own item gets the data. The break keeps
        // duplicates from copying the contents.
        for (ItemStack stack : drops) {
            if (stack.is(block.asItem())) {
                BlockItem.setBlockEntityData(stack, blockEntity.getType(), tag);
                break;
            }
        }
        // The stacks are modified in place, so the same list is returned.
        return drops;
    }
}
