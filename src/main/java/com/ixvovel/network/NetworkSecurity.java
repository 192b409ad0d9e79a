/*
 * Decides which mainframe a block position belongs to and, through two event handlers, cancels
 * server-side right-clicks and block breaks by players that mainframe refuses. A position resolves
 * directly for a mainframe or for a node whose recorded owner is loaded and still a mainframe. A
 * network block without a block entity falls back to a bounded breadth-first search along
 * connected network blocks. Positions with no owner are always allowed, and denials show a red
 * action-bar message.
 */
package com.ixvovel.network;

import com.ixvovel.block.entity.FactoryMainframeCoreBlockEntity;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.jetbrains.annotations.Nullable;

/**
 * 百川网络的安全层：解析位置所属的主机，拦截无权玩家的右键与破坏。
 * <p>没有方块实体的网络方块沿电缆搜主；找不到主机时放行。</p>
 */
public final class NetworkSecurity {
    /**
     * Caps how many positions one cable search may record.
     */
    private static final int MAX_CABLE_SEARCH = 512;

    private NetworkSecurity() {
    }

    /**
     * 解析某位置所属的主机：主机本身，或已登记主机的节点；无方块实体的网络方块沿电缆搜；
     * 其他方块实体（木桶等）不属任何主机。
     */
    @Nullable
    public static FactoryMainframeCoreBlockEntity mainframeOf(Level level, BlockPos pos) {
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof FactoryMainframeCoreBlockEntity mainframe) return mainframe;
        // The owner must sit in a loaded chunk and still hold a mainframe; otherwise the node
        // counts as unowned.
        if (be instanceof INetworkNode node && node.getNetworkOwner() != null
                && level.isLoaded(node.getNetworkOwner())
                && level.getBlockEntity(node.getNetworkOwner()) instanceof FactoryMainframeCoreBlockEntity mainframe) {
            return mainframe;
        }
        // Any other block entity, including a node with no live owner, belongs to no mainframe.
        if (be != null) return null;
        return level.getBlockState(pos).getBlock() instanceof INetworkBlock
                ? searchAlongCables(level, pos) : null;
    }

    @Nullable
    private static FactoryMainframeCoreBlockEntity searchAlongCables(Level level, BlockPos start) {
        Set<BlockPos> visited = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        visited.add(start);
        queue.add(start);
        // Stops once 512 positions have been recorded, even with the queue non-empty, and then
        // returns null.
        while (!queue.isEmpty() && visited.size() < MAX_CABLE_SEARCH) {
            BlockPos current = queue.poll();
            for (Direction direction : Direction.values()) {
                BlockPos next = current.relative(direction);
                if (!level.isLoaded(next) || !(level.getBlockState(next).getBlock() instanceof INetworkBlock)
                        || !visited.add(next)) continue;
                // Network blocks without block entities are expanded further. A block entity ends
                // its branch through mainframeOf, which never searches for a block entity, so the
                // recursion goes only one level deep.
                if (level.getBlockEntity(next) == null) queue.add(next);
                else {
                    FactoryMainframeCoreBlockEntity mainframe = mainframeOf(level, next);
                    // Breadth-first order returns the mainframe reached in the fewest steps.
                    if (mainframe != null) return mainframe;
                }
            }
        }
        return null;
    }

    /** 事件层放行判定：无主即放行，否则由主机判定。 */
    public static boolean canAccess(Player player, Level level, BlockPos pos) {
        FactoryMainframeCoreBlockEntity mainframe = mainframeOf(level, pos);
        return mainframe == null || mainframe.canAccess(player);
    }

    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Checks run on the server only.
        if (event.getLevel().isClientSide) return;
        if (!canAccess(event.getEntity(), event.getLevel(), event.getPos())) {
            event.setCanceled(true);
            // Cancelling with FAIL stops the interaction outright instead of passing it on.
            event.setCancellationResult(InteractionResult.FAIL);
            deny(event.getEntity());
        }
    }

    public static void onBreak(BlockEvent.BreakEvent event) {
        // BreakEvent supplies a LevelAccessor, so only an actual server-side Level is checked.
        if (!(event.getLevel() instanceof Level level) || level.isClientSide) return;
        if (!canAccess(event.getPlayer(), level, event.getPos())) {
            event.setCanceled(true);
            deny(event.getPlayer());
        }
    }

    private static void deny(Player player) {
        // Passing true shows the message above the hotbar instead of in chat.
        player.displayClientMessage(Component.translatable("message.ixvovel.access_denied")
                .withStyle(ChatFormatting.RED), true);
    }
}
