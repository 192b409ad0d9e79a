// Stand-in of Minecraft's net.minecraft.commands.arguments.coordinates.BlockPosArgument (written from IxvoVel's calls; not the real implementation).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

/** Three absolute integers "x y z". */
public class BlockPosArgument implements ArgumentType<BlockPos> {
    public static final SimpleCommandExceptionType ERROR_NOT_LOADED =
            new SimpleCommandExceptionType(Component.translatable("argument.pos.unloaded"));
    public static final SimpleCommandExceptionType ERROR_OUT_OF_WORLD =
            new SimpleCommandExceptionType(Component.translatable("argument.pos.outofworld"));
    private static final SimpleCommandExceptionType INCOMPLETE =
            new SimpleCommandExceptionType(Component.translatable("argument.pos3d.incomplete"));

    public static BlockPosArgument blockPos() {
        return new BlockPosArgument();
    }

    public static BlockPos getLoadedBlockPos(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        BlockPos pos = context.getArgument(name, BlockPos.class);
        if (!context.getSource().getLevel().isLoaded(pos)) throw ERROR_NOT_LOADED.create();
        // The height limits are fixed at -64 to 319 here, while Minecraft asks the level whether
        // the position lies within its world bounds.
        if (pos.getY() < -64 || pos.getY() >= 320) throw ERROR_OUT_OF_WORLD.create();
        return pos;
    }

    /**
     * This stub reads only three plain integers and yields a BlockPos directly. Minecraft's
     * argument yields Coordinates and also accepts relative ~ and local ^ forms.
     */
    @Override
    public BlockPos parse(StringReader reader) throws CommandSyntaxException {
        int[] xyz = new int[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') throw INCOMPLETE.createWithContext(reader);
                reader.skip();
            }
            xyz[i] = reader.readInt();
        }
        return new BlockPos(xyz[0], xyz[1], xyz[2]);
    }
}
