/*
 * Pages a storage's entries through a 3×9 grid of view slots above the player inventory, with
 * per-slot counts and totals pushed through synced integers. A single page field, clamped by
 * page() against the current type count, drives readData, refreshView and grid clicks, so all
 * three address entry page × 27 + slot. Page buttons arrive through clickMenuButton. Clicks on
 * grid slots either insert the cursor stack or take an entry out, acting directly on the storage
 * view. The protected constructor lets a subclass supply its own menu type and view with no block
 * entity.
 */
package com.ixvovel.menu;

import com.ixvovel.block.entity.BitStorageBlockEntity;
import com.ixvovel.network.StorageView;
import com.ixvovel.registry.ModMenus;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * 百川仓 GUI：分页展示虚拟网格（3×9），外加玩家背包。
 */
public class StorageMenu extends BitMenu {
    public static final int COLUMNS = 9;
    public static final int ROWS = 3;
    public static final int PAGE_SIZE = COLUMNS * ROWS;

    // clickMenuButton id
    public static final int BUTTON_PREVIOUS_PAGE = 0;
    public static final int BUTTON_NEXT_PAGE = 1;

    // 同步槽布局：0 页码, 1 总页数, [2,3] 总数(拆包), [4,5] 容量(拆包), 6 种类, 7 上限,
    // 然后当前页每个槽位的数量各占两个整型（低/高半）。
    public static final int DATA_PAGE = 0;
    public static final int DATA_PAGES = 1;
    public static final int DATA_TOTAL = 2;
    public static final int DATA_CAPACITY = 4;
    public static final int DATA_TYPES = 6;
    public static final int DATA_MAX_TYPES = 7;
    public static final int DATA_COUNTS = 8;
    /**
     * Eight header ints plus two per visible slot: 8 + 27 × 2 = 62.
     */
    private static final int DATA_COUNT = DATA_COUNTS + PAGE_SIZE * 2;

    public static final int GRID_X = 8;
    public static final int GRID_Y = 30;

    @Nullable private final StorageView storage;
    private int page;

    /** 客户端构造：按缓冲区找回方块实体。 */
    public StorageMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf data) {
        this(containerId, inventory, clientBlockEntity(inventory, data) instanceof BitStorageBlockEntity be ? be : null);
    }

    public StorageMenu(int containerId, Inventory inventory, @Nullable BitStorageBlockEntity be) {
        this(ModMenus.STORAGE.get(), containerId, inventory, be, be);
    }

    /** 子类（平板）用：自带菜单类型、存储视图与可选方块实体。 */
    protected StorageMenu(MenuType<?> type, int containerId, Inventory inventory,
            @Nullable StorageView view, @Nullable BlockEntity blockEntity) {
        super(type, containerId, inventory, blockEntity, PAGE_SIZE, DATA_COUNT);
        this.storage = view;

        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                // View slots are numbered row by row, so a grid slot's index equals its offset
                // within the page, as used by readData and onViewClick.
                addViewSlot(column + row * COLUMNS, GRID_X + column * 18, GRID_Y + row * 18);
            }
        }
        addPlayerInventory(inventory, 8, 98);
        addDataSlots(data);
    }

    /** 屏幕按槽位读数量用。 */
    public int count(int visibleSlot) {
        // Each slot's count starts at an even offset: visible slot 3 reads indices 14 and 15.
        return data32(DATA_COUNTS + 2 * visibleSlot);
    }

    private int pages() {
        // Ceiling division with a floor of one page: 0 types gives 1 page, 27 gives 1, and 28
        // gives 2.
        return storage == null ? 1 : Math.max(1, (storage.getTypeCount() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    private int page() {
        // Clamps and stores the result, so a page left past the end after entries disappear snaps
        // back to the last page.
        page = Math.max(0, Math.min(page, pages() - 1));
        return page;
    }

    @Override
    protected int readData(int index) {
        if (storage == null) return 0;
        if (index >= DATA_COUNTS) {
            // For example, index 13 gives offset 5, which is slot 2; the offset is odd, so it
            // reads the high half of that entry's count.
            int slotIndex = (index - DATA_COUNTS) / 2;
            long amount = storage.getEntryCount(page() * PAGE_SIZE + slotIndex);
            return (index - DATA_COUNTS) % 2 == 0 ? low(amount) : high(amount);
        }
        return switch (index) {
            case DATA_PAGE -> page();
            case DATA_PAGES -> pages();
            // Total and capacity are capped at Integer.MAX_VALUE before being split into halves.
            case DATA_TOTAL -> low(Math.min(Integer.MAX_VALUE, storage.getTotalCount()));
            case DATA_TOTAL + 1 -> high(Math.min(Integer.MAX_VALUE, storage.getTotalCount()));
            case DATA_CAPACITY -> low(Math.min(Integer.MAX_VALUE, storage.getCapacity()));
            case DATA_CAPACITY + 1 -> high(Math.min(Integer.MAX_VALUE, storage.getCapacity()));
            case DATA_TYPES -> storage.getTypeCount();
            case DATA_MAX_TYPES -> storage.getMaxTypes();
            default -> 0;
        };
    }

    @Override
    protected void refreshView() {
        if (storage == null) return;
        // Every one of the 27 slots is rewritten, starting from the first entry of the current
        // page.
        int base = page() * PAGE_SIZE;
        for (int i = 0; i < PAGE_SIZE; i++) {
            view.setItem(i, storage.getEntryTemplate(base + i));
        }
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        switch (id) {
            // The page moves first and is clamped afterwards: previous on page 0 becomes -1 and is
            // pulled back to 0, and next on the last page stays there.
            case BUTTON_PREVIOUS_PAGE -> page--;
            case BUTTON_NEXT_PAGE -> page++;
            // Unknown button ids return false and leave the page unchanged.
            default -> { return false; }
        }
        page();
        return true;
    }

    @Override
    protected void onViewClick(int index, int button, ClickType clickType) {
        if (storage == null) return;
        ItemStack carried = getCarried();
        if (!carried.isEmpty()) {
            // 右键：放进去一个（只有能全收下时才从光标扣除）
            if (button == 1) {
                // Offering a one-item copy leaves the cursor untouched until the storage has
                // accepted it in full.
                ItemStack one = carried.copyWithCount(1);
                if (storage.insert(one, false).isEmpty()) {
                    carried.shrink(1);
                    setCarried(carried);
                }
            } else {
                // Left click offers the whole cursor stack, and whatever the storage rejects stays
                // on the cursor.
                setCarried(storage.insert(carried, false));
            }
            return;
        }
        // 取出当前页对应条目：最多一组，右键取一半。
        int entryIndex = page() * PAGE_SIZE + index;
        ItemStack template = storage.getEntryTemplate(entryIndex);
        if (template.isEmpty()) return;
        // Capped at one stack: an entry of 1000 cobblestone yields 64.
        int want = (int) Math.min(template.getMaxStackSize(), storage.getEntryCount(entryIndex));
        // Halving rounds up: 64 becomes 32, and 5 becomes 3.
        if (button == 1 && clickType == ClickType.PICKUP) want = (want + 1) / 2;
        ItemStack taken = storage.extractEntry(entryIndex, want);
        if (clickType == ClickType.QUICK_MOVE) {
            // shift 点：尽量进背包，剩下的送回仓
            player.getInventory().add(taken);
            if (!taken.isEmpty()) storage.insert(taken, false);
        } else {
            setCarried(taken);
        }
    }

    @Override
    protected ItemStack quickInsert(ItemStack stack) {
        // With no storage, the stack is handed back unchanged, meaning nothing was inserted.
        return storage == null ? stack : storage.insert(stack, false);
    }
}
