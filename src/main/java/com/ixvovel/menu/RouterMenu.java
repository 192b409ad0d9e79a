/*
 * Syncs five wireless router values to its screen: whether it has a network owner, its tier, its
 * range, how many routers it reaches and whether its chunk is force-loaded. Without a router block
 * entity, all five read 0.
 */
package com.ixvovel.menu;

import com.ixvovel.block.entity.WirelessRouterBlockEntity;
import com.ixvovel.machine.Tier;
import com.ixvovel.registry.ModMenus;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.Nullable;

/** The wireless router GUI: linked status, range, reachable routers and chunk-loading state. */
public class RouterMenu extends BitMenu {
    public static final int DATA_LINKED = 0;
    public static final int DATA_TIER = 1;
    public static final int DATA_RANGE = 2;
    public static final int DATA_ROUTERS = 3;
    public static final int DATA_CHUNK_LOADED = 4;
    private static final int DATA_COUNT = 5;

    private final @Nullable WirelessRouterBlockEntity router;

    public RouterMenu(int id, Inventory playerInv, RegistryFriendlyByteBuf buf) {
        this(id, playerInv, clientBlockEntity(playerInv, buf) instanceof WirelessRouterBlockEntity r ? r : null);
    }

    public RouterMenu(int id, Inventory playerInv, @Nullable WirelessRouterBlockEntity router) {
        super(ModMenus.ROUTER.get(), id, playerInv, router, 0, DATA_COUNT);
        this.router = router;
        addDataSlots(data);
    }

    @Override protected int readData(int id) {
        if (router == null) return 0;
        return switch (id) {
            // The router counts as linked whenever it has a network owner.
            case DATA_LINKED -> flag(router.getNetworkOwner() != null);
            case DATA_TIER -> Tier.of(router.getBlockState());
            case DATA_RANGE -> router.getRange();
            // An unlinked router reports 0 without querying; a linked one counts the routers
            // reachable for its owner.
            case DATA_ROUTERS -> router.getNetworkOwner() == null ? 0 : router.reachableRouters(router.getNetworkOwner()).size();
            case DATA_CHUNK_LOADED -> flag(router.isChunkForced());
            default -> 0;
        };
    }
}
