// Stand-in of Minecraft's net.minecraft.world.level.LevelAccessor (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    boolean removeBlock(BlockPos pos, boolean isMoving);

    boolean addFreshEntity(Entity entity);

    /** Runs the block's tick after {@code delay} game ticks (once per position and block). */
    void scheduleTick(BlockPos pos, Block block, int delay);
}
