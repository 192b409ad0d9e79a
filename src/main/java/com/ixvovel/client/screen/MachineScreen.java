/*
 * Draws a machine's GUI plus an optional overlay panel for setting each face's mode and
 * auto-eject. drawPanel and drawText read synced menu data for progress, energy, tier and status.
 * The overlay is drawn in render after everything else and lifted in depth. Its hit tests
 * (inWindow, sideAt, overEject, overClose) use the same layout constants as drawSideWindow, so
 * clicks land where things are drawn. The only client-side state is sideWindowOpen; side and eject
 * changes go to the server as inventory button ids through press, and the panel shows a new mode
 * only once the menu data reflects it.
 */
package com.ixvovel.client.screen;

import com.ixvovel.block.entity.BitMachineBlockEntity;
import com.ixvovel.machine.SideMode;
import com.ixvovel.menu.BitMenu;
import com.ixvovel.menu.MachineMenu;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Machine screen with a pop-up side-configuration panel: a 3×3 compass-style grid of the six faces
 * and an auto-eject toggle. Clicking a face sends its index to the menu, offset by 10 for a
 * right-click and by 20 while shift is held.
 */
public class MachineScreen extends BitScreen<MachineMenu> {

    /**
     * Top of the side-config toggle button, relative to topPos; init uses it with a fixed x of 8
     * and a 78×16 size.
     */
    private static final int CONFIG_BUTTON_Y = 66;

    /**
     * Window origin relative to leftPos/topPos, so the panel covers GUI x 38..137 and y 14..117.
     */
    private static final int WINDOW_X = 38;
    private static final int WINDOW_Y = 14;
    // Face-grid window: 3×3 compass-layout grid.
    private static final int WINDOW_WIDTH = 100;
    /**
     * GRID_X/GRID_Y are offsets inside the window: three 18-px cells span 54 px, leaving 23 px on
     * each side of the 100-px window.
     */
    private static final int WINDOW_HEIGHT = 104;
    private static final int GRID_X = 23;
    private static final int GRID_Y = 20;
    private static final int CELL = 18;
    // Position of the bottom-of-window eject toggle strip.
    private static final int EJECT_X = 6;
    /**
     * The strip spans window x 6..93 and y 82..95, leaving a 6-px margin on both sides of the
     * window.
     */
    private static final int EJECT_Y = 82;
    private static final int EJECT_WIDTH = 88;
    private static final int EJECT_HEIGHT = 14;

    /**
     * Side of the square close box, placed 4 px in from the window's top-right corner (window x
     * 87..95, y 4..12).
     */
    private static final int CLOSE_SIZE = 9;

    // Compass grid of the six faces; null cells stay empty.
    private static final Direction[][] LAYOUT = {
            { null,             Direction.UP,     null             },
            { Direction.WEST,   Direction.NORTH,  Direction.EAST   },
            { null,             Direction.DOWN,   Direction.SOUTH  }
    };

    /**
     * Cell fill colours per SideMode, chosen by fill().
     */
    private static final int COLOR_NONE = 0xFF3A4250;
    private static final int COLOR_INPUT = 0xFF3F8CFF;
    private static final int COLOR_OUTPUT = 0xFFFF9A2E;
    private static final int COLOR_BOTH = 0xFF3CCB78;

    /**
     * Starts from menu.opensSideConfig(); the toggle button, the close box and setSideWindowOpen
     * change it. The render, hit-test and click code all check it first.
     */
    private boolean sideWindowOpen;

    public MachineScreen(MachineMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 184, true);
        // Lets the menu decide whether the panel is already open on the first frame.
        this.sideWindowOpen = menu.opensSideConfig();
    }

    /** Opens or closes the side-configuration panel. */
    public void setSideWindowOpen(boolean open) {
        this.sideWindowOpen = open;
    }

    @Override
    protected void init() {
        // super.init() must run first because it sets leftPos/topPos, which the button bounds
        // below rely on.
        super.init();
        addRenderableWidget(Button.builder(Component.translatable("gui.ixvovel.side_config"),
                        b -> this.sideWindowOpen = !this.sideWindowOpen)
                .bounds(leftPos + 8, topPos + CONFIG_BUTTON_Y, 78, 16)
                .build());
    }

    /**
     * Sends the id through the vanilla container-button path, which ends in the server menu's
     * clickMenuButton. The null guards skip the click when no client game mode exists.
     */
    private void press(int button) {
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, button);
        }
    }

    /**
     * The switch has no default, so adding a SideMode constant breaks compilation here and in
     * textColor until it gets a colour.
     */
    private static int fill(SideMode mode) {
        return switch (mode) {
            case NONE -> COLOR_NONE;
            case INPUT -> COLOR_INPUT;
            case OUTPUT -> COLOR_OUTPUT;
            case BOTH -> COLOR_BOTH;
        };
    }

    private static ChatFormatting textColor(SideMode mode) {
        return switch (mode) {
            case NONE -> ChatFormatting.GRAY;
            case INPUT -> ChatFormatting.BLUE;
            case OUTPUT -> ChatFormatting.GOLD;
            case BOTH -> ChatFormatting.GREEN;
        };
    }

    @Override
    protected void drawPanel(GuiGraphics graphics, int x, int y) {
        // The bar keeps its progress while unpowered, so a stalled job still shows how far it got.
        // Any other state draws it empty.
        int state = menu.data(MachineMenu.DATA_STATE);
        boolean working = state == MachineMenu.STATE_WORKING || state == MachineMenu.STATE_NO_POWER;
        // Progress is in thousandths: for example, 450 fills 0.45 of the 50-px bar.
        bar(graphics, x + MachineMenu.INPUT_X + 22, y + MachineMenu.SLOT_Y + 6, 50, 5,
                working ? menu.data(MachineMenu.DATA_PROGRESS_PERMILLE) / 1000f : 0f, 0xFF4BE08A);
        // Energy column fraction is stored energy over ENERGY_CAPACITY. renderTooltip hit-tests
        // the same 10,32,8,28 rectangle, so move both together.
        column(graphics, x + 10, y + 32, 8, 28,
                menu.data32(MachineMenu.DATA_ENERGY) / (float) BitMachineBlockEntity.ENERGY_CAPACITY, 0xFFE0443C);

        // Dark backdrop behind the producing slot, drawn in the fixed slot row.
        graphics.fill(x + MachineMenu.PRODUCING_X, y + MachineMenu.SLOT_Y,
                x + MachineMenu.PRODUCING_X + 16, y + MachineMenu.SLOT_Y + 16, 0xFF14263A);
    }

    @Override
    protected void drawText(GuiGraphics graphics) {
        String tier = "T" + menu.data(MachineMenu.DATA_TIER);
        // Right-aligns the tier label 8 px from the panel edge by subtracting its measured width.
        graphics.drawString(font, tier, imageWidth - 8 - font.width(tier), 6, 0xFF8AA0B8, false);

        int state = menu.data(MachineMenu.DATA_STATE);
        Component status = switch (state) {
            case MachineMenu.STATE_WORKING ->
                    Component.translatable("gui.ixvovel.machine_working", menu.data(MachineMenu.DATA_PROGRESS_PERMILLE) / 10);
            case MachineMenu.STATE_OUTPUT_WAITING -> Component.translatable("gui.ixvovel.machine_output_waiting");
            case MachineMenu.STATE_NO_POWER -> Component.translatable("gui.ixvovel.machine_no_power");
            case MachineMenu.STATE_STANDALONE_IDLE -> Component.translatable("gui.ixvovel.machine_standalone");
            // Any state not listed, including idle, falls back to the idle text.
            default -> Component.translatable("gui.ixvovel.machine_idle");
        };
        // Red for no power, green while working, grey for every other state.
        int statusColor = state == MachineMenu.STATE_NO_POWER ? 0xFFE0564B
                : state == MachineMenu.STATE_WORKING ? 0xFF4BE08A : 0xFF8AA0B8;
        line(graphics, status, 8, 19, statusColor);
        // Any non-zero data value counts as auto-eject on.
        boolean autoEject = menu.data(MachineMenu.DATA_AUTO_EJECT) != 0;
        line(graphics, Component.translatable(autoEject ? "gui.ixvovel.eject_on" : "gui.ixvovel.eject_off"), 92, 70,
                autoEject ? 0xFF4BE08A : 0xFF8AA0B8);
    }

    private boolean inWindow(double mouseX, double mouseY) {
        // Half-open bounds, and always false while the panel is closed, so callers need no
        // separate open check.
        return this.sideWindowOpen
                && mouseX >= this.leftPos + WINDOW_X && mouseX < this.leftPos + WINDOW_X + WINDOW_WIDTH
                && mouseY >= this.topPos + WINDOW_Y && mouseY < this.topPos + WINDOW_Y + WINDOW_HEIGHT;
    }

    private Direction sideAt(double mouseX, double mouseY) {
        // Math.floor instead of a cast keeps points just left of or above the grid negative.
        // Truncation would turn -0.5 into 0 and wrongly hit the first column. Example: 40 px right
        // of the grid origin gives 40/18 = 2.22, so column 2.
        int col = (int) Math.floor((mouseX - this.leftPos - WINDOW_X - GRID_X) / (double) CELL);
        int row = (int) Math.floor((mouseY - this.topPos - WINDOW_Y - GRID_Y) / (double) CELL);
        // Returns null outside the 3×3 grid and also for the empty corner cells of LAYOUT.
        return this.sideWindowOpen && col >= 0 && col < 3 && row >= 0 && row < 3 ? LAYOUT[row][col] : null;
    }

    private boolean overEject(double mouseX, double mouseY) {
        // Must match the strip rectangle drawn in drawSideWindow.
        int x = this.leftPos + WINDOW_X + EJECT_X;
        int y = this.topPos + WINDOW_Y + EJECT_Y;
        return this.sideWindowOpen && mouseX >= x && mouseX < x + EJECT_WIDTH && mouseY >= y && mouseY < y + EJECT_HEIGHT;
    }

    private boolean overClose(double mouseX, double mouseY) {
        // Must match closeX and the close box drawn in drawSideWindow.
        int x = this.leftPos + WINDOW_X + WINDOW_WIDTH - CLOSE_SIZE - 4;
        int y = this.topPos + WINDOW_Y + 4;
        return this.sideWindowOpen && mouseX >= x && mouseX < x + CLOSE_SIZE && mouseY >= y && mouseY < y + CLOSE_SIZE;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // The normal screen, slots and items are drawn first so the panel can cover them.
        super.render(graphics, mouseX, mouseY, delta);
        if (this.sideWindowOpen) {
            // Lift the side panel above the rest of the screen so nothing draws through it.
            graphics.pose().pushPose();
            // The z offset lifts the panel above items already drawn in the slots underneath. The
            // tooltip is drawn after popPose, outside this offset.
            graphics.pose().translate(0, 0, 350);
            drawSideWindow(graphics, mouseX, mouseY);
            graphics.pose().popPose();
            drawSideWindowTooltip(graphics, mouseX, mouseY);
        }
    }

    private void drawSideWindow(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = this.leftPos + WINDOW_X;
        int y = this.topPos + WINDOW_Y;
        int border = 0xFF3FD0E0;
        int fill = 0xFF18202E;

        // Three nested fills give a 1-px black outline, a 1-px cyan border, and a dark interior.
        graphics.fill(x - 1, y - 1, x + WINDOW_WIDTH + 1, y + WINDOW_HEIGHT + 1, 0xFF000000);
        graphics.fill(x, y, x + WINDOW_WIDTH, y + WINDOW_HEIGHT, border);
        graphics.fill(x + 1, y + 1, x + WINDOW_WIDTH - 1, y + WINDOW_HEIGHT - 1, fill);
        graphics.drawString(font, Component.translatable("gui.ixvovel.side_config"), x + 6, y + 6, border, false);
        boolean closeHover = overClose(mouseX, mouseY);
        int closeX = x + WINDOW_WIDTH - CLOSE_SIZE - 4;
        // Close box turns red while the pointer is over it.
        graphics.fill(closeX, y + 4, closeX + CLOSE_SIZE, y + 4 + CLOSE_SIZE, closeHover ? 0xFFE0564B : 0xFF2C3A52);
        graphics.drawString(font, "x", closeX + 2, y + 4, 0xFFD8F4FF, false);

        Direction hovered = sideAt(mouseX, mouseY);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                Direction side = LAYOUT[row][col];
                if (side == null) {
                    continue;
                }
                int left = x + GRID_X + col * CELL;
                int top = y + GRID_Y + row * CELL;
                boolean overCell = side == hovered;
                // The outer square is CELL-1 wide, which leaves a 1-px gap between cells. It turns
                // light only for the cell sideAt reports under the pointer.
                graphics.fill(left, top, left + CELL - 1, top + CELL - 1, overCell ? 0xFFD8F4FF : 0xFF2C3A52);
                // Inner square, inset by 1 px, shows the face's current mode colour.
                graphics.fill(left + 1, top + 1, left + CELL - 2, top + CELL - 2, fill(menu.sideMode(side)));
                Component glyph = Component.translatable("gui.ixvovel.side_short." + side.getName());
                // Glyph is centred in the 17-px cell by its measured width and placed 5 px below
                // the cell top (CELL/2 - 4).
                graphics.drawString(font, glyph, left + (CELL - 1 - font.width(glyph)) / 2, top + CELL / 2 - 4, 0xFFFFFFFF, true);
            }
        }

        // Auto-eject toggle strip.
        boolean autoEject = menu.data(MachineMenu.DATA_AUTO_EJECT) != 0;
        int ex = x + EJECT_X;
        int ey = y + EJECT_Y;
        boolean overEject = overEject(mouseX, mouseY);
        // Outline lightens on hover, and the inner fill turns green while auto-eject is on.
        graphics.fill(ex, ey, ex + EJECT_WIDTH, ey + EJECT_HEIGHT, overEject ? 0xFFD8F4FF : 0xFF2C3A52);
        graphics.fill(ex + 1, ey + 1, ex + EJECT_WIDTH - 1, ey + EJECT_HEIGHT - 1, autoEject ? 0xFF1F5C3A : 0xFF0D121B);
        Component ejectLabel = Component.translatable(autoEject ? "gui.ixvovel.eject_on" : "gui.ixvovel.eject_off");
        graphics.drawString(font, ejectLabel, ex + (EJECT_WIDTH - font.width(ejectLabel)) / 2, ey + 3, autoEject ? 0xFF4BE08A : 0xFF8AA0B8, false);
    }

    private void drawSideWindowTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        Direction side = sideAt(mouseX, mouseY);
        if (side != null) {
            SideMode mode = menu.sideMode(side);
            // The mode line's translation key uses the SideMode ordinal, so reordering that enum
            // changes which text each mode shows.
            graphics.renderComponentTooltip(font,
                    List.of(
                            Component.translatable("gui.ixvovel.side." + side.getName()),
                            Component.translatable("gui.ixvovel.side_mode." + mode.ordinal()).withStyle(textColor(mode)),
                            Component.translatable("gui.ixvovel.side_hint").withStyle(ChatFormatting.DARK_GRAY)),
                    mouseX, mouseY);
        } else if (overEject(mouseX, mouseY)) {
            // The eject tooltip shows only when no face cell is hovered; the two areas do not
            // overlap in the layout.
            graphics.renderTooltip(font, Component.translatable("gui.ixvovel.eject_tooltip"), mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Any click inside the open panel is consumed (returns true), even on empty space, so it
        // never reaches the slots beneath.
        if (inWindow(mouseX, mouseY)) {
            Direction side = sideAt(mouseX, mouseY);
            if (side != null) {
                // The id is the Direction ordinal plus an offset. Shift takes priority over
                // right-click, and a plain left-click adds nothing, so left-clicking NORTH
                // (ordinal 2) sends 2.
                press(side.ordinal() + (hasShiftDown() ? MachineMenu.BUTTON_SIDE_NONE
                        : button == 1 ? MachineMenu.BUTTON_SIDE_PREVIOUS : 0));
            } else if (overEject(mouseX, mouseY)) {
                press(MachineMenu.BUTTON_AUTO_EJECT);
            } else if (overClose(mouseX, mouseY)) {
                // Closing is purely client-side; nothing is sent to the server.
                this.sideWindowOpen = false;
            }
            return true;
        }
        // Clicks outside the panel, including the toggle button, go through normal screen
        // handling.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        if (inWindow(mouseX, mouseY)) {
            return; // the panel draws its own tooltip
        }
        // Hints apply only while the cursor carries nothing. An empty view slot explains what the
        // machine is producing.
        if (menu.getCarried().isEmpty() && this.hoveredSlot instanceof BitMenu.ViewSlot && !this.hoveredSlot.hasItem()) {
            graphics.renderTooltip(font, Component.translatable("gui.ixvovel.machine_producing_hint"), mouseX, mouseY);
        } else if (menu.getCarried().isEmpty() && isHovering(10, 32, 8, 28, mouseX, mouseY)) {
            graphics.renderTooltip(font, Component.translatable("gui.ixvovel.energy",
                    number(menu.data32(MachineMenu.DATA_ENERGY)), number(BitMachineBlockEntity.ENERGY_CAPACITY)), mouseX, mouseY);
        } else {
            super.renderTooltip(graphics, mouseX, mouseY);
        }
    }
}
