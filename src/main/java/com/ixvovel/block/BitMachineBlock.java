/*
 * Machine block whose MachineType is a constructor field stored in the codec, so one class and the
 * single BIT_MACHINE block entity type serve each machine kind. A click with an empty hand opens
 * MachineMenu through the static openMenu, which can also be called with sideConfig true to show
 * the side panel. The position and that flag go into the open-menu buffer in that order. A click
 * with a ConfiguratorItem skips the block's own handling, and replacing the block with a different
 * one drops the machine's contents first.
 */
package com.ixvovel.block;

import com.ixvovel.block.entity.BitMachineBlockEntity;
import com.ixvovel.item.ConfiguratorItem;
import com.ixvovel.machine.MachineType;
import com.ixvovel.menu.MachineMenu;
import com.ixvovel.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/** A processing machine (washer, crusher, smelter, grower); all four share one block entity type. */
public class BitMachineBlock extends TieredNetworkBlock {
    /**
     * Record codec holding the machine_type field plus the block properties, so the type survives
     * codec round trips. The field order matches the (MachineType, Properties) constructor that
     * apply calls.
     */
    public static final MapCodec<BitMachineBlock> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            MachineType.CODEC.fieldOf("machine_type").forGetter(BitMachineBlock::getMachineType),
            propertiesCodec()).apply(i, BitMachineBlock::new));

    /**
     * Fixed for each registered block and exposed through getMachineType, which the codec uses as
     * its getter.
     */
    private final MachineType machineType;

    public BitMachineBlock(MachineType machineType, BlockBehaviour.Properties properties) {
        super(properties);
        this.machineType = machineType;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    public MachineType getMachineType() {
        return machineType;
    }

    /** Opens the machine menu; {@code sideConfig} opens it with the side-configuration panel shown. */
    public static void openMenu(Player player, BitMachineBlockEntity machine, boolean sideConfig) {
        // The title comes from the machine's own block, so each kind shows its own name. The
        // buffer holds the position and then sideConfig, and the reading side has to take them in
        // that same order.
        player.openMenu(new SimpleMenuProvider((id, inv, p) -> new MachineMenu(id, inv, machine, sideConfig),
                machine.getBlockState().getBlock().getName()), buf -> {
            buf.writeBlockPos(machine.getBlockPos());
            buf.writeBoolean(sideConfig);
        });
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BitMachineBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Server-only ticker; the single BIT_MACHINE type covers every machine kind.
        return level.isClientSide ? null
                : createTickerHelper(type, ModBlockEntities.BIT_MACHINE.get(), BitMachineBlockEntity::serverTick);
    }

    /**
     * SKIP_DEFAULT_BLOCK_INTERACTION stops useWithoutItem from also opening the plain menu, and it
     * does not consume the click, so the configurator item's own use still runs.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hitResult) {
        // The configurator opens the side panel itself.
        return stack.getItem() instanceof ConfiguratorItem ? ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION
                : super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        // A plain click opens the menu with the side panel hidden.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof BitMachineBlockEntity be) {
            openMenu(player, be, false);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Contents drop only when the block becomes a different block, not when just its state
        // changes. super then removes the block entity.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof BitMachineBlockEntity be) {
            be.dropContents(level, pos);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
