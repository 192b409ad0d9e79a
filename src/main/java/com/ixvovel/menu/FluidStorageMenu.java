/*
 * Menu with no item slots that sends a fluid tank's state to the client as seven data values.
 * Amount, capacity and fluid registry id each span two consecutive indices, and the tier takes
 * one. The client joins each pair back with data32 and turns the id into a fluid with fluid().
 */
package com.ixvovel.menu;

import com.ixvovel.block.entity.BitFluidStorageBlockEntity;
import com.ixvovel.machine.Tier;
import com.ixvovel.registry.ModMenus;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.material.Fluid;

import org.jetbrains.annotations.Nullable;

/** Fluid storage: syncs amount, capacity, fluid and tier; no item slots. */
public class FluidStorageMenu extends BitMenu {
    /**
     * Two-index values start at even offsets: amount 0-1, capacity 2-3, fluid 4-5. That puts the
     * tier at 6 and makes the count 7.
     */
    public static final int DATA_AMOUNT = 0;
    public static final int DATA_CAPACITY = 2;
    public static final int DATA_FLUID = 4;
    public static final int DATA_TIER = 6;
    private static final int DATA_COUNT = 7;

    @Nullable
    private final BitFluidStorageBlockEntity storage;

    public FluidStorageMenu(int containerId, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(containerId, inv, clientBlockEntity(inv, buf) instanceof BitFluidStorageBlockEntity be ? be : null);
    }

    public FluidStorageMenu(int containerId, Inventory inv, @Nullable BitFluidStorageBlockEntity storage) {
        super(ModMenus.FLUID_STORAGE.get(), containerId, inv, storage, 0, DATA_COUNT);
        this.storage = storage;
        // Zero view slots are passed to super and no slot is added, so only data slots are
        // registered.
        addDataSlots(data);
    }

    /** Resolves the synced fluid registry id to the fluid. */
    public Fluid fluid() {
        return BuiltInRegistries.FLUID.byId(data32(DATA_FLUID));
    }

    @Override
    protected int readData(int index) {
        if (storage == null) {
            return 0;
        }
        // The fluid id is looked up on every call, whatever the index, before the switch picks the
        // half that was asked for.
        int fluidId = BuiltInRegistries.FLUID.getId(storage.getTank().getFluid().getFluid());
        return switch (index) {
            case DATA_AMOUNT -> low(storage.getTank().getFluidAmount());
            case DATA_AMOUNT + 1 -> high(storage.getTank().getFluidAmount());
            case DATA_CAPACITY -> low(storage.getCapacity());
            case DATA_CAPACITY + 1 -> high(storage.getCapacity());
            case DATA_FLUID -> low(fluidId);
            case DATA_FLUID + 1 -> high(fluidId);
            case DATA_TIER -> Tier.of(storage.getBlockState());
            default -> 0;
        };
    }
}
