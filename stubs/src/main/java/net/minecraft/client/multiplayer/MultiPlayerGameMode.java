// Stand-in of Minecraft's net.minecraft.client.multiplayer.MultiPlayerGameMode (written from IxvoVel's calls; not the real implementation).
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import org.jetbrains.annotations.Nullable;

/** Instead of sending packets, acts on the server player's open menu as the server would, then broadcasts it. */
public class MultiPlayerGameMode {
    private final ServerPlayer server;

    public MultiPlayerGameMode(ServerPlayer server) {
        this.server = server;
    }

    @Nullable
    private AbstractContainerMenu menu(int containerId) {
        AbstractContainerMenu menu = server.containerMenu;
        return menu != null && menu.containerId == containerId && menu.stillValid(server) ? menu : null;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = menu(containerId);
        if (menu != null && menu.clickMenuButton(server, buttonId)) menu.broadcastChanges();
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        AbstractContainerMenu menu = menu(containerId);
        if (menu == null || slotId != AbstractContainerMenu.SLOT_CLICKED_OUTSIDE && (slotId < 0 || slotId >= menu.slots.size())) return;
        menu.clicked(slotId, mouseButton, clickType, server);
        menu.broadcastChanges();
    }
}
