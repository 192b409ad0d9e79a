/*
 * Reuses the storage menu against a mainframe's storage view with no block entity behind it, and
 * ties the screen's lifetime to the tablet. On the client the mainframe is always null, so
 * stillValid passes there. On the server the menu closes once the mainframe is removed, access is
 * refused, or neither hand holds a tablet. Closing the menu releases the chunk tickets held for
 * that player.
 */
package com.ixvovel.menu;

import com.ixvovel.block.entity.FactoryMainframeCoreBlockEntity;
import com.ixvovel.item.BitTabletItem;
import com.ixvovel.network.ModChunkLoading;
import com.ixvovel.registry.ModMenus;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * 比特平板终端：无方块实体的远程仓库 GUI。主机被移除、无权访问或平板不在手上时界面失效。
 */
public class TabletMenu extends StorageMenu {
    @Nullable private final FactoryMainframeCoreBlockEntity mainframe;

    /** 客户端构造：平板没有方块实体。 */
    public TabletMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf data) {
        // The cast selects the mainframe constructor, since a bare null would also fit the buffer
        // constructor.
        this(containerId, inventory, (FactoryMainframeCoreBlockEntity) null);
    }

    public TabletMenu(int containerId, Inventory inventory, @Nullable FactoryMainframeCoreBlockEntity mainframe) {
        super(ModMenus.TABLET.get(), containerId, inventory,
                mainframe == null ? null : mainframe.getStorageView(), null);
        this.mainframe = mainframe;
    }

    @Override
    public boolean stillValid(Player player) {
        if (mainframe == null) return true;
        return !mainframe.isRemoved() && mainframe.canAccess(player)
                && (player.getMainHandItem().getItem() instanceof BitTabletItem
                || player.getOffhandItem().getItem() instanceof BitTabletItem);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        if (player instanceof ServerPlayer serverPlayer) {
            // Runs on every server-side close; releaseTablet simply returns if the player holds no
            // tickets.
            ModChunkLoading.releaseTablet(serverPlayer);
        }
    }
}
