/*
 * Keeps chunks force-loaded for wireless routers, keyed by block position, and for tablet
 * sessions, keyed by player. Tablet chunks are tracked in a static map so that releaseTablet can
 * undo exactly what loadForTablet added. Because loadForTablet always releases first, each player
 * holds at most one 3×3 set. Both controllers are registered through register.
 */
package com.ixvovel.network;

import com.ixvovel.IxvoVel;
import com.ixvovel.block.WirelessRouterBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.common.world.chunk.TicketController;

/**
 * 区块强加载：无线路由器与平板的票据控制器。
 * 平板按玩家 UUID 记录持有的区块，释放时全部撤销。
 */
public final class ModChunkLoading {
    /** 路由器：票据按方块位置登记，校验时清掉已不是路由器的位置。 */
    public static final TicketController ROUTERS =
            new TicketController(IxvoVel.id("wireless_router"), (level, helper) ->
                    helper.getBlockTickets().forEach((pos, tickets) -> {
                        // A saved router ticket survives only where a router block still stands.
                        if (!(level.getBlockState(pos).getBlock() instanceof WirelessRouterBlock)) {
                            helper.removeAllTickets(pos);
                        }
                    }));

    /** 平板：票据按玩家登记，校验时全部清除。 */
    public static final TicketController TABLETS =
            new TicketController(IxvoVel.id("bit_tablet"), (level, helper) ->
                    List.copyOf(helper.getEntityTickets().keySet())
                            .forEach(helper::removeAllTickets));

    /** 平板当前持有的区块（UUID → 全局 ChunkPos 形 GlobalPos）。私管，便于关菜单时全量释放。 */
    private static final Map<UUID, List<GlobalPos>> TABLET_CHUNKS = new HashMap<>();

    private ModChunkLoading() {
    }

    /** 给玩家在 center 周围开 3×3 区块强加载；先释放旧的（重复进菜单避免泄漏）。 */
    public static void loadForTablet(ServerPlayer player, ServerLevel level, BlockPos center) {
        releaseTablet(player);
        // Converting a block position to a chunk divides by 16: block x 100 lies in chunk 6.
        ChunkPos middle = new ChunkPos(center);
        List<GlobalPos> held = new ArrayList<>();
        for (int dx = -1; dx <= 1; ++dx) {
            for (int dz = -1; dz <= 1; ++dz) {
                // The last argument true makes these tickets ticking; releaseTablet passes the
                // same flag so that it removes the same tickets.
                TABLETS.forceChunk(level, player, middle.x + dx, middle.z + dz, true, true);
                // Stores the chunk's corner block position, which releaseTablet converts back:
                // chunk (3, -2) is stored as block (48, 0, -32).
                held.add(GlobalPos.of(level.dimension(),
                        new ChunkPos(middle.x + dx, middle.z + dz).getWorldPosition()));
            }
        }
        TABLET_CHUNKS.put(player.getUUID(), held);
        // 立即加载中心区块
        level.getChunk(middle.x, middle.z);
    }

    /** 释放该玩家的所有平板票据。 */
    public static void releaseTablet(ServerPlayer player) {
        // The map entry is removed first, so a second call finds nothing and returns.
        List<GlobalPos> held = TABLET_CHUNKS.remove(player.getUUID());
        if (held == null) return;
        for (GlobalPos chunk : held) {
            ServerLevel level = player.server.getLevel(chunk.dimension());
            // A dimension that no longer resolves is skipped; its chunks are still dropped from
            // the map with the entry.
            if (level != null) {
                ChunkPos pos = new ChunkPos(chunk.pos());
                TABLETS.forceChunk(level, player, pos.x, pos.z, false, true);
            }
        }
    }

    public static boolean holdsTabletChunks(ServerPlayer player) {
        return TABLET_CHUNKS.containsKey(player.getUUID());
    }

    public static void register(RegisterTicketControllersEvent event) {
        event.register(ROUTERS);
        event.register(TABLETS);
    }
}
