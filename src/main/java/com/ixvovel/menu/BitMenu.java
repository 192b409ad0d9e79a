package com.ixvovel.menu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Base of the IxvoVel menus. A menu shows its block entity through:
 * <ul>
 *   <li>view slots: a client-side picture of server state (filters, targets, storage pages) that
 *       the server redraws in {@link #refreshView()} before each broadcast; clicks on them go to
 *       {@link #onViewClick} and never move real items;</li>
 *   <li>synced ints read through {@link #readData(int)} on the server. Data slots travel as 16-bit
 *       shorts, so 32-bit values are sent as {@link #low}/{@link #high} halves and read back with
 *       {@link #data32(int)}.</li>
 * </ul>
 */
public abstract class BitMenu extends AbstractContainerMenu {
    protected final Player player;
    protected final boolean serverSide;
    protected final SimpleContainer view;
    protected final ContainerData data;

    @Nullable private final BlockEntity blockEntity;
    private int firstPlayerSlot = Integer.MAX_VALUE;

    protected BitMenu(MenuType<?> type, int containerId, Inventory inventory, @Nullable BlockEntity blockEntity,
            int viewSlots, int dataCount) {
        super(type, containerId);
        this.player = inventory.player;
        this.serverSide = !player.level().isClientSide();
        this.blockEntity = blockEntity;
        this.view = new SimpleContainer(viewSlots);
        this.data = serverSide ? new ContainerData() {
            @Override
            public int get(int index) {
                return readData(index);
            }

            @Override
            public void set(int index, int value) {
            }

            @Override
            public int getCount() {
                return dataCount;
            }
        } : new SimpleContainerData(dataCount);
    }

    /** Client side: the block entity at the position the server wrote into the buffer. */
    @Nullable
    protected static BlockEntity clientBlockEntity(Inventory inventory, RegistryFriendlyByteBuf buf) {
        return inventory.player.level().getBlockEntity(buf.readBlockPos());
    }

    protected void addViewSlot(int index, int x, int y) {
        addSlot(new ViewSlot(view, index, x, y));
    }

    /** The 27 inventory slots, then the hotbar 58 px lower. */
    protected void addPlayerInventory(Inventory inventory, int x, int y) {
        firstPlayerSlot = slots.size();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, column + row * 9 + 9, x + column * 18, y + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, x + column * 18, y + 58));
        }
    }

    public int data(int index) {
        return data.get(index);
    }

    /** Joins the halves at {@code index} (low) and {@code index + 1} (high). */
    public int data32(int index) {
        return (data.get(index) & 0xFFFF) | data.get(index + 1) << 16;
    }

    protected static int low(long value) {
        return (int) (value & 0xFFFF);
    }

    protected static int high(long value) {
        return (int) (value >>> 16 & 0xFFFF);
    }

    protected static int flag(boolean value) {
        return value ? 1 : 0;
    }

    /** Server side: the synced value at {@code index}. */
    protected abstract int readData(int index);

    /** Server side: redraws the view slots. */
    protected void refreshView() {
    }

    /** Server side: a click on view slot {@code slot} (its index in the view). */
    protected void onViewClick(int slot, int button, ClickType clickType) {
    }

    /** Server side: a shift-click from the player inventory; returns what is left. */
    protected ItemStack quickInsert(ItemStack stack) {
        return stack;
    }

    @Override
    public void broadcastChanges() {
        if (serverSide) {
            refreshView();
        }
        super.broadcastChanges();
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (slotId >= 0 && slotId < slots.size() && slots.get(slotId) instanceof ViewSlot slot) {
            if (serverSide) {
                onViewClick(slot.getContainerSlot(), button, clickType);
            }
            return;
        }
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (index >= firstPlayerSlot && slot.hasItem() && serverSide) {
            slot.setByPlayer(quickInsert(slot.getItem().copy()));
        }
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        if (blockEntity == null) return true;
        return !blockEntity.isRemoved() && player.distanceToSqr(Vec3.atCenterOf(blockEntity.getBlockPos())) <= 64.0;
    }

    /** A slot of the view: shows an item, never takes or gives one. */
    public static class ViewSlot extends Slot {
        public ViewSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }

        @Override
        public boolean mayPickup(Player player) {
            return false;
        }
    }
}
