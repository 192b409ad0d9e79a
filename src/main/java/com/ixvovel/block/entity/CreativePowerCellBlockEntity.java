/*
 * Each server tick, pushes energy into every adjacent block that exposes a receiving energy
 * capability.
 */
package com.ixvovel.block.entity;

import com.ixvovel.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

/** 创造电源缸: 每 tick 向六个相邻方块各尝试输入 10 万能量。 */
public class CreativePowerCellBlockEntity extends BlockEntity {

    private static final int OUTPUT_PER_TICK = 100_000;

    public CreativePowerCellBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CREATIVE_POWER_CELL.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CreativePowerCellBlockEntity be) {
        for (Direction dir : Direction.values()) {
            // Queries the neighbour from the side facing this cell.
            IEnergyStorage target = level.getCapability(Capabilities.EnergyStorage.BLOCK, pos.relative(dir),
                    dir.getOpposite());
            if (target != null && target.canReceive()) {
                // The amount accepted is ignored and nothing is stored here, so every receiver is
                // offered the full amount again each tick.
                target.receiveEnergy(OUTPUT_PER_TICK, false);
            }
        }
    }
}
