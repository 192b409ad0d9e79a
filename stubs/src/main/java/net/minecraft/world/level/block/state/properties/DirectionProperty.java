// Stand-in of Minecraft's net.minecraft.world.level.block.state.properties.DirectionProperty (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, Collection<Direction> values) {
        super(name, Direction.class, values);
    }

    public static DirectionProperty create(String name) {
        return new DirectionProperty(name, List.of(Direction.values()));
    }
}
