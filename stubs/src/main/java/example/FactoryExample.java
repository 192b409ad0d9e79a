// Stand-in host example (the host's part only, not the mod): loads IxvoVel through the loader stand-in and plays a small factory.
package example;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * One player builds a creative power cell, a mainframe core, a cable, a bit storage, a crusher and a server
 * rack, fills the storage with raw iron through its menu, asks for 8 iron dust, lets the server run and reads the result.
 * Argument: seconds to run (default 30, 20 ticks a second).
 */
public final class FactoryExample {
    private FactoryExample() {
    }

    public static void main(String[] args) throws Exception {
        int seconds = args.length > 0 ? Integer.parseInt(args[0]) : 30;
        ModLoader.load(Class.forName("com.ixvovel.IxvoVel"), false); // the stand-in knows the mod only by name
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.addPlayer("Steve");

        // A row east of the player: cell, core, cable, storage; the crusher south of the cable.
        BlockPos cell = new BlockPos(2, 64, 0), core = cell.east(), cable = core.east(), storage = cable.east();
        place(player, "creative_power_cell", cell, Direction.UP); // clicks the (replaceable) air there
        place(player, "factory_mainframe_core", cell, Direction.EAST);
        place(player, "network_cable", core, Direction.EAST);
        place(player, "bit_storage", cable, Direction.EAST);
        place(player, "bit_crusher", cable, Direction.SOUTH);
        place(player, "server_rack", cable, Direction.NORTH); // network jobs run on the compute a rack makes

        // Raw iron into the storage: open its menu by using the block, shift-click the stack in.
        player.getInventory().add(new ItemStack(Items.RAW_IRON, 32));
        use(player, storage, Direction.UP);
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null) throw new IllegalStateException("the bit storage opened no menu");
        for (int i = 0; i < menu.slots.size(); i++) {
            if (menu.slots.get(i).container == player.getInventory() && menu.slots.get(i).getItem().is(Items.RAW_IRON)) {
                menu.clicked(i, 0, ClickType.QUICK_MOVE, player);
            }
        }
        server.tick();
        player.closeContainer();

        String at = core.getX() + " " + core.getY() + " " + core.getZ();
        server.getCommands().performPrefixedCommand(new CommandSourceStack(player),
                "/ixvovel target " + at + " set ixvovel:iron_dust 8");
        for (int tick = 0; tick < seconds * 20; tick++) server.tick();

        System.out.println("After " + seconds + " s (" + server.getTickCount() + " ticks):");
        System.out.println("Mainframe core at " + at + ":");
        CommandSourceStack console = server.createCommandSourceStack();
        server.getCommands().performPrefixedCommand(console, "ixvovel target " + at + " list");
        console.getOutput().forEach(line -> System.out.println("  " + line.getString()));

        System.out.println("Bit storage:");
        IItemHandler items = level.getCapability(Capabilities.ItemHandler.BLOCK, storage, null);
        for (int slot = 0; items != null && slot < items.getSlots(); slot++) {
            ItemStack stack = items.getStackInSlot(slot);
            if (!stack.isEmpty()) System.out.println("  " + stack.getCount() + " x " + stack.getHoverName().getString());
        }

        System.out.println("Last messages to " + player.getName().getString() + ":");
        List<Component> messages = player.getMessages();
        messages.subList(Math.max(0, messages.size() - 8), messages.size())
                .forEach(line -> System.out.println("  " + line.getString()));
    }

    /** Takes the block item "ixvovel:<id>" in hand and, sneaking (no menus open), right-clicks a face with it. */
    private static void place(ServerPlayer player, String id, BlockPos against, Direction face) {
        player.setItemInHand(InteractionHand.MAIN_HAND,
                new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("ixvovel", id))));
        player.setShiftKeyDown(true);
        use(player, against, face);
        player.setShiftKeyDown(false);
    }

    private static void use(ServerPlayer player, BlockPos pos, Direction face) {
        player.gameMode.useItemOn(player, player.level(), player.getItemInHand(InteractionHand.MAIN_HAND),
                InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
    }
}
