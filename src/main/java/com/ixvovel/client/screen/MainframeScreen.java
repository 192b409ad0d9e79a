/*
 * Shows a mainframe core's status: energy and compute bars, network and job counts, an online
 * indicator, and per-slot target strips. Two buttons send lock and automation toggles to the
 * server menu. Their labels and enabled state are recomputed from synced data on every container
 * tick. Lock needs the administer flag, and automation needs both that flag and an active lock.
 * View slots holding an item act as targets: drawPanel draws the network stock as a ratio of the
 * wanted amount, drawText prints the wanted amount in the slot corner, and the tooltip spells out
 * both numbers.
 */
package com.ixvovel.client.screen;

import com.ixvovel.block.entity.FactoryMainframeCoreBlockEntity;
import com.ixvovel.menu.BitMenu;
import com.ixvovel.menu.MainframeMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class MainframeScreen extends BitScreen<MainframeMenu> {
    /**
     * Assigned in init; updateButtons dereferences both, so it must not run before init.
     */
    private Button lockButton;
    private Button automationButton;

    public MainframeScreen(MainframeMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 210, true);
    }

    @Override
    protected void init() {
        super.init();
        // Created with an empty label; the updateButtons call at the end of init fills the text
        // before the first frame.
        lockButton = addRenderableWidget(Button.builder(Component.empty(), button -> press(MainframeMenu.BUTTON_TOGGLE_LOCK))
                .bounds(leftPos + 8, topPos + 57, 78, 14).build());
        automationButton = addRenderableWidget(Button.builder(Component.empty(), button -> press(MainframeMenu.BUTTON_TOGGLE_AUTOMATION))
                .bounds(leftPos + 90, topPos + 57, 78, 14).build());
        updateButtons();
    }

    /**
     * Same button-click path as the other screens; the ids are MainframeMenu's toggle constants.
     */
    private void press(int action) {
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, action);
        }
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Re-reads menu data each tick so labels and enabled states follow changes the server
        // syncs, such as another player locking the core.
        updateButtons();
    }

    private void updateButtons() {
        boolean locked = menu.data(MainframeMenu.DATA_LOCKED) != 0;
        boolean automation = menu.data(MainframeMenu.DATA_AUTOMATION) != 0;
        boolean admin = menu.data(MainframeMenu.DATA_CAN_ADMINISTER) != 0;
        lockButton.setMessage(Component.translatable(locked ? "gui.ixvovel.access_locked" : "gui.ixvovel.access_open"));
        automationButton.setMessage(Component.translatable(automation ? "gui.ixvovel.automation_allowed" : "gui.ixvovel.automation_blocked"));
        lockButton.active = admin;
        // Automation can only be toggled by an administrator while access is locked.
        automationButton.active = admin && locked;
    }

    @Override
    protected void drawPanel(GuiGraphics graphics, int x, int y) {
        // Energy and compute bars each take stored value over the core's capacity as their
        // fraction.
        bar(graphics, x + 8, y + 28, 76, 4, menu.data32(MainframeMenu.DATA_ENERGY)
                / (float) FactoryMainframeCoreBlockEntity.ENERGY_CAPACITY, 0xFFE0443C);
        bar(graphics, x + 92, y + 28, 76, 4, menu.data32(MainframeMenu.DATA_COMPUTE)
                / (float) FactoryMainframeCoreBlockEntity.COMPUTE_CAPACITY, 0xFF3FD0E0);
        for (Slot slot : menu.slots) {
            if (slot instanceof BitMenu.ViewSlot && slot.hasItem()) {
                // Clamping the target to at least 1 avoids dividing by zero when nothing is
                // wanted.
                int target = Math.max(1, menu.wanted(slot.getContainerSlot()));
                // The ratio is capped at 1. For example, 16 in network against 64 wanted gives
                // 0.25, a 4-px strip out of 16.
                float ratio = Math.min(1f, menu.inNetwork(slot.getContainerSlot()) / (float) target);
                // One-pixel track just below the 16-px item (y+17), then the filled part: green
                // once the target is met, amber before.
                graphics.fill(x + slot.x, y + slot.y + 17, x + slot.x + 16, y + slot.y + 18, 0xFF2C3A52);
                graphics.fill(x + slot.x, y + slot.y + 17, x + slot.x + Math.round(16 * ratio), y + slot.y + 18,
                        ratio >= 1f ? 0xFF4BE08A : 0xFFFFC83C);
            }
        }
    }

    @Override
    protected void drawText(GuiGraphics graphics) {
        boolean online = menu.data(MainframeMenu.DATA_ONLINE) != 0;
        String tier = "T" + menu.data(MainframeMenu.DATA_TIER);
        // The tier is pushed further left than on other screens to make room for the 6×7 online
        // indicator at the right edge.
        graphics.drawString(font, tier, imageWidth - 18 - font.width(tier), 6, 0xFF8AA0B8, false);
        graphics.fill(imageWidth - 14, 6, imageWidth - 8, 13, online ? 0xFF4BE08A : 0xFFE0564B);
        // Energy and compute values are passed through compact before being labelled.
        line(graphics, Component.literal(compact(menu.data32(MainframeMenu.DATA_ENERGY)) + " FE"), 8, 18, 0xFFD8F4FF);
        line(graphics, Component.literal(compact(menu.data32(MainframeMenu.DATA_COMPUTE)) + " Compute"), 92, 18, 0xFFD8F4FF);
        line(graphics, Component.translatable("gui.ixvovel.mainframe_network",
                menu.data(MainframeMenu.DATA_STORAGES), menu.data(MainframeMenu.DATA_MACHINES),
                menu.data(MainframeMenu.DATA_RACKS)), 8, 37, 0xFF8AA0B8);
        line(graphics, Component.translatable("gui.ixvovel.mainframe_jobs",
                menu.data(MainframeMenu.DATA_WORKING), menu.data(MainframeMenu.DATA_SLOTS),
                menu.data(MainframeMenu.DATA_FLUID_TANKS), compact(menu.data32(MainframeMenu.DATA_FLUID_TOTAL))),
                8, 48, 0xFF8AA0B8);
        for (Slot slot : menu.slots) {
            if (slot instanceof BitMenu.ViewSlot && slot.hasItem()) {
                // Prints the wanted amount in the corner of each view slot that holds an item.
                slotCorner(graphics, slot, compact(menu.wanted(slot.getContainerSlot())), 0xFFD8F4FF);
            }
        }
    }

    @Override
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // With an empty cursor, an empty view slot shows a hint about adding a target.
        if (menu.getCarried().isEmpty() && this.hoveredSlot instanceof BitMenu.ViewSlot && !this.hoveredSlot.hasItem()) {
            graphics.renderTooltip(font, Component.translatable("gui.ixvovel.target_add_hint"), mouseX, mouseY);
        } else {
            super.renderTooltip(graphics, mouseX, mouseY);
        }
    }

    @Override
    protected List<Component> getTooltipFromContainerItem(ItemStack stack) {
        // Copied into a new ArrayList so lines can be appended whatever list type super returns.
        List<Component> tooltip = new ArrayList<>(super.getTooltipFromContainerItem(stack));
        if (this.hoveredSlot instanceof BitMenu.ViewSlot) {
            int index = this.hoveredSlot.getContainerSlot();
            // Appends current network stock against the wanted amount for the hovered view slot.
            tooltip.add(Component.translatable("gui.ixvovel.target_progress",
                    number(menu.inNetwork(index)), number(menu.wanted(index))).withStyle(ChatFormatting.AQUA));
            tooltip.add(Component.translatable("gui.ixvovel.target_hint").withStyle(ChatFormatting.DARK_GRAY));
        }
        return tooltip;
    }
}
