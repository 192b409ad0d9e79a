/*
 * Acts on the block a player uses the configurator on. On a TransportPipeBlock it flips the
 * clicked side between BLOCK and EXTRACT and leaves NONE or PIPE sides alone. On a BitMachineBlock
 * it opens the machine's menu with its third argument set to true. Anything else passes, so normal
 * item and block handling goes on.
 */
package com.ixvovel.item;

import com.ixvovel.block.BitMachineBlock;
import com.ixvovel.block.entity.BitMachineBlockEntity;
import com.ixvovel.pipe.PipeConnection;
import com.ixvovel.pipe.TransportPipeBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * The configurator: toggles a transport pipe's clicked side between delivering and extracting, and opens
 * a processing machine's menu on its side configuration.
 */
public class ConfiguratorItem extends Item {

    public ConfiguratorItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        Player player = context.getPlayer();

        if (state.getBlock() instanceof TransportPipeBlock) {
            // The clicked face picks which of the pipe's six side properties is read and changed.
            EnumProperty<PipeConnection> side = TransportPipeBlock.property(context.getClickedFace());
            PipeConnection current = state.getValue(side);
            // Sides with no neighbour or linked to another pipe are not toggled, and PASS leaves
            // the use to other handlers.
            if (current != PipeConnection.BLOCK && current != PipeConnection.EXTRACT) {
                return InteractionResult.PASS;
            }
            if (!level.isClientSide) {
                // UPDATE_ALL notifies neighbours and clients. The pipe's shape update keeps
                // EXTRACT as long as the neighbour still connects.
                level.setBlock(pos, state.setValue(side, current == PipeConnection.BLOCK
                        ? PipeConnection.EXTRACT : PipeConnection.BLOCK), Block.UPDATE_ALL);
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        // The menu has to go to a player, so a use without one, such as from a non-player source,
        // falls through to PASS.
        if (player != null && state.getBlock() instanceof BitMachineBlock) {
            if (!level.isClientSide && level.getBlockEntity(pos) instanceof BitMachineBlockEntity machine) {
                BitMachineBlock.openMenu(player, machine, true);
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        // Neither a pipe nor a machine: nothing happens.
        return InteractionResult.PASS;
    }
}
