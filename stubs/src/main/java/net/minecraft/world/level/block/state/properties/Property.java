// Stand-in of Minecraft's net.minecraft.world.level.block.state.properties.Property (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public String getName() {
        return name;
    }

    public Class<T> getValueClass() {
        return clazz;
    }

    /** In order; the first one is what a fresh state definition starts with. */
    public abstract Collection<T> getPossibleValues();

    @Override
    public String toString() {
        return name;
    }
}
