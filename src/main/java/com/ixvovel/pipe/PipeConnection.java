package com.ixvovel.pipe;

import net.minecraft.util.StringRepresentable;

/**
 * How one side of a transport-pipe block behaves: nothing attached, a face shared with another
 * pipe, or a face onto a block — which can be tagged as an extract side.
 */
public enum PipeConnection implements StringRepresentable {
    /** Nothing attached. */
    NONE("none"),
    /** Shared face with another transport pipe. */
    PIPE("pipe"),
    /** A delivery target: insert here. */
    BLOCK("block"),
    /** A side tagged as an extract side. */
    EXTRACT("extract");

    /**
     * Returned by getSerializedName as the block-state value, so renaming a constant's string
     * changes how saved pipe states are read.
     */
    private final String name;

    PipeConnection(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
