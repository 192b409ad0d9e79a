// Stand-in of Minecraft's net.minecraft.world.item.context.BlockPlaceContext (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    protected boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        relativePos = getHitResult().getBlockPos().relative(getHitResult().getDirection());
        replaceClicked = getLevel().getBlockState(getHitResult().getBlockPos()).canBeReplaced(this);
    }

    /** The clicked block when it can be replaced (air, fluid...), else the block beside the clicked face. */
    @Override
    public BlockPos getClickedPos() {
        return replaceClicked ? super.getClickedPos() : relativePos;
    }

    public boolean canPlace() {
        return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced(this);
    }

    /** No pitch in the stand-in: the nearest looking direction is the horizontal one. */
    public Direction getNearestLookingDirection() {
        return getHorizontalDirection();
    }
}
