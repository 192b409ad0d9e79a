// Stand-in of Minecraft's net.minecraft.world.inventory.AbstractContainerMenu (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    @Nullable
    private final MenuType<?> menuType;
    public final int containerId;
    /** Stand-in: the client's copy of this server menu (set by Minecraft), fed by broadcastChanges. */
    @Nullable
    public AbstractContainerMenu clientCopy;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        // Gives null for a menu built without a type; Minecraft's getType throws
        // UnsupportedOperationException then.
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot slot) {
        dataSlots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) addDataSlot(DataSlot.forContainer(data, i));
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    /** Sends slot stacks, the carried stack and data values (as a short, like the packet) to the client copy. */
    public void broadcastChanges() {
        // Copies every slot, data value and the carried stack to clientCopy on each call;
        // Minecraft's broadcastChanges compares against last-sent copies and sends only changes
        // through the menu's synchronizer.
        AbstractContainerMenu remote = clientCopy;
        if (remote == null) return;
        for (int i = 0; i < slots.size() && i < remote.slots.size(); i++) remote.setItem(i, 0, slots.get(i).getItem().copy());
        for (int i = 0; i < dataSlots.size() && i < remote.dataSlots.size(); i++) remote.setData(i, (short) dataSlots.get(i).get());
        remote.setCarried(carried.copy());
    }

    public void setItem(int slotId, int stateId, ItemStack stack) {
        // The stateId argument is ignored in this stub; Minecraft also stores it as the menu's
        // state id.
        getSlot(slotId).set(stack);
    }

    public void setData(int id, int value) {
        dataSlots.get(id).set(value);
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Only PICKUP and QUICK_MOVE with button 0 or 1 act in this stub; Minecraft's clicked also
        // handles swap, clone, throw, quick-craft and pickup-all.
        if (clickType != ClickType.PICKUP && clickType != ClickType.QUICK_MOVE || button != 0 && button != 1) return;
        boolean primary = button == 0;
        if (slotId == SLOT_CLICKED_OUTSIDE) {
            if (!carried.isEmpty()) {
                if (primary) {
                    player.drop(carried, true);
                    carried = ItemStack.EMPTY;
                } else {
                    player.drop(carried.split(1), true);
                }
            }
        } else if (slotId < 0) {
            return;
        } else if (clickType == ClickType.QUICK_MOVE) {
            Slot slot = slots.get(slotId);
            if (!slot.mayPickup(player)) return;
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && slot.getItem().getItem() == moved.getItem()) moved = quickMoveStack(player, slotId);
        } else {
            Slot slot = slots.get(slotId);
            ItemStack inSlot = slot.getItem();
            ItemStack held = getCarried();
            if (inSlot.isEmpty()) {
                if (!held.isEmpty()) setCarried(slot.safeInsert(held, primary ? held.getCount() : 1));
            } else if (slot.mayPickup(player)) {
                if (held.isEmpty()) {
                    ItemStack taken = slot.safeTake(primary ? inSlot.getCount() : (inSlot.getCount() + 1) / 2, Integer.MAX_VALUE, player);
                    if (!taken.isEmpty()) setCarried(taken);
                } else if (slot.mayPlace(held)) {
                    if (ItemStack.isSameItemSameComponents(inSlot, held)) {
                        setCarried(slot.safeInsert(held, primary ? held.getCount() : 1));
                    } else if (held.getCount() <= slot.getMaxStackSize(held)) {
                        setCarried(inSlot);
                        slot.setByPlayer(held);
                    }
                } else if (ItemStack.isSameItemSameComponents(inSlot, held)) {
                    ItemStack taken = slot.safeTake(inSlot.getCount(), held.getMaxStackSize() - held.getCount(), player);
                    held.grow(taken.getCount());
                }
            }
            slot.setChanged();
        }
    }

    /** Gives the carried stack back to a server player's inventory. */
    public void removed(Player player) {
        // Minecraft's removed drops the carried stack instead when the server player is dead or
        // disconnected; this stub always puts it back.
        if (player.level().isClientSide() || carried.isEmpty()) return;
        player.getInventory().placeItemBackInInventory(carried);
        setCarried(ItemStack.EMPTY);
    }

    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        int i = reverseDirection ? endIndex - 1 : startIndex;
        if (stack.getMaxStackSize() > 1) {
            while (!stack.isEmpty() && (reverseDirection ? i >= startIndex : i < endIndex)) {
                Slot slot = slots.get(i);
                ItemStack there = slot.getItem();
                if (!there.isEmpty() && ItemStack.isSameItemSameComponents(stack, there)) {
                    int total = there.getCount() + stack.getCount();
                    int max = slot.getMaxStackSize(there);
                    if (total <= max) {
                        stack.setCount(0);
                        there.setCount(total);
                        slot.setChanged();
                        moved = true;
                    } else if (there.getCount() < max) {
                        stack.shrink(max - there.getCount());
                        there.setCount(max);
                        slot.setChanged();
                        moved = true;
                    }
                }
                i += reverseDirection ? -1 : 1;
            }
        }
        if (!stack.isEmpty()) {
            i = reverseDirection ? endIndex - 1 : startIndex;
            while (reverseDirection ? i >= startIndex : i < endIndex) {
                Slot slot = slots.get(i);
                if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    slot.setChanged();
                    moved = true;
                    break;
                }
                i += reverseDirection ? -1 : 1;
            }
        }
        return moved;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    public ItemStack getCarried() {
        return carried;
    }
}
