package com.ixvovel.machine;

/** What a machine face lets automation do: nothing, insert, extract, or both. */
public enum SideMode {
    NONE,
    INPUT,
    OUTPUT,
    BOTH;

    private static final SideMode[] VALUES = values();

    public boolean allowsInput() {
        return this == INPUT || this == BOTH;
    }

    public boolean allowsOutput() {
        return this == OUTPUT || this == BOTH;
    }

    public SideMode next() {
        return VALUES[(ordinal() + 1) % VALUES.length];
    }

    public SideMode previous() {
        return VALUES[(ordinal() + VALUES.length - 1) % VALUES.length];
    }

    /** Unknown ordinals (old or corrupt data) fall back to {@link #NONE}. */
    public static SideMode byOrdinal(int ordinal) {
        return ordinal >= 0 && ordinal < VALUES.length ? VALUES[ordinal] : NONE;
    }
}
