/*
 * Syncs three pump values (status, tier and interval) to the pump screen. The menu has no item
 * slots, and every value reads 0 when no pump block entity is present.
 */
package com.ixvovel.menu;

import com.ixvovel.block.entity.BitPumpBlockEntity;
import com.ixvovel.machine.Tier;
import com.ixvovel.registry.ModMenus;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.Nullable;

/** The pump GUI: status, tier and pump interval. */
public class PumpMenu extends BitMenu {
    public static final int DATA_STATUS = 0;
    public static final int DATA_TIER = 1;
    public static final int DATA_INTERVAL = 2;
    private static final int DATA_COUNT = 3;

    private final @Nullable BitPumpBlockEntity pump;

    public PumpMenu(int id, Inventory playerInv, RegistryFriendlyByteBuf buf) {
        // The pattern match leaves pump null when the block entity at the buffer's position is not
        // a pump, and the menu then reports zeros.
        this(id, playerInv, clientBlockEntity(playerInv, buf) instanceof BitPumpBlockEntity p ? p : null);
    }

    public PumpMenu(int id, Inventory playerInv, @Nullable BitPumpBlockEntity pump) {
        // The 0 matches the fact that this menu adds no view slots.
        super(ModMenus.PUMP.get(), id, playerInv, pump, 0, DATA_COUNT);
        this.pump = pump;
        addDataSlots(data);
    }

    @Override protected int readData(int id) {
        if (pump == null) return 0;
        return switch (id) {
            case DATA_STATUS -> pump.getStatus();
            case DATA_TIER -> Tier.of(pump.getBlockState());
            case DATA_INTERVAL -> pump.getInterval();
            default -> 0;
        };
    }
}
