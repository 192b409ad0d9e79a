/*
 * Lists the four machine kinds, each with the name that CODEC and byName use and a base energy
 * cost per tick. JobSlot multiplies that cost by the job's batches, so a 3-batch crusher job draws
 * 60 per tick.
 */
package com.ixvovel.machine;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

public enum MachineType implements StringRepresentable {
    WASHER("washer", 15),
    CRUSHER("crusher", 20),
    SMELTER("smelter", 25),
    GROWER("grower", 10);

    public static final Codec<MachineType> CODEC = StringRepresentable.fromEnum(MachineType::values);

    private final String name;
    /** Energy drawn per tick by a single-batch job. */
    private final int energyPerTick;

    MachineType(String name, int energyPerTick) {
        this.name = name;
        this.energyPerTick = energyPerTick;
    }

    public int energyPerTick() {
        return energyPerTick;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    /**
     * An unknown name falls back to CRUSHER rather than null.
     */
    public static MachineType byName(String name) {
        for (MachineType type : values()) {
            if (type.name.equals(name)) return type;
        }
        return CRUSHER;
    }
}
