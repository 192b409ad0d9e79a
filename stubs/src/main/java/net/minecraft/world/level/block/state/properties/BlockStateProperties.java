// Stand-in of Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
    public static final DirectionProperty FACING = DirectionProperty.create("facing");
    public static final BooleanProperty LIT = BooleanProperty.create("lit");
}
