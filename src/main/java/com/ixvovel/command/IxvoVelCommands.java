/*
 * Registers the /ixvovel command tree for a factory mainframe identified by a block position. The
 * security subcommands lock or unlock the mainframe, allow or block automation, and trust or
 * untrust a player. The target subcommands set, remove, clear or list item targets. Every handler
 * first resolves the mainframe at a loaded position, failing with a translated error if the block
 * there is not one, and then checks the caller's rights. Security changes need the administer
 * check, while target changes need only the access check. Every successful handler reports back to
 * the caller and returns 1.
 */
package com.ixvovel.command;

import com.ixvovel.block.entity.FactoryMainframeCoreBlockEntity;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class IxvoVelCommands {
    /**
     * These are prebuilt error types. create() turns each into a CommandSyntaxException, which
     * Brigadier reports to the caller as a failed command.
     */
    private static final SimpleCommandExceptionType NOT_A_MAINFRAME =
            new SimpleCommandExceptionType(Component.translatable("commands.ixvovel.not_a_mainframe"));
    private static final SimpleCommandExceptionType NOT_THE_OWNER =
            new SimpleCommandExceptionType(Component.translatable("commands.ixvovel.not_the_owner"));
    private static final SimpleCommandExceptionType ACCESS_DENIED =
            new SimpleCommandExceptionType(Component.translatable("message.ixvovel.access_denied"));

    private IxvoVelCommands() {
    }

    public static void register(RegisterCommandsEvent event) {
        CommandBuildContext context = event.getBuildContext();
        // Both branches take the position first, so every leaf can read it back as "pos" in
        // mainframe().
        event.getDispatcher().register(Commands.literal("ixvovel")
                .then(Commands.literal("security")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .then(Commands.literal("lock").executes(c -> setLocked(c, true)))
                                .then(Commands.literal("unlock").executes(c -> setLocked(c, false)))
                                .then(Commands.literal("automation")
                                        .then(Commands.literal("allow").executes(c -> setAutomation(c, true)))
                                        .then(Commands.literal("block").executes(c -> setAutomation(c, false))))
                                .then(Commands.literal("trust")
                                        .then(Commands.argument("player", EntityArgument.player())
                                                .executes(c -> setTrusted(c, true))))
                                .then(Commands.literal("untrust")
                                        .then(Commands.argument("player", EntityArgument.player())
                                                .executes(c -> setTrusted(c, false))))))
                .then(Commands.literal("target")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .then(Commands.literal("set")
                                        .then(Commands.argument("item", ItemArgument.item(context))
                                                .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                                                        .executes(c -> setTarget(c,
                                                                ItemArgument.getItem(c, "item").getItem(),
                                                                IntegerArgumentType.getInteger(c, "amount"))))))
                                .then(Commands.literal("remove")
                                        .then(Commands.argument("item", ItemArgument.item(context))
                                                .executes(c -> setTarget(c,
                                                        ItemArgument.getItem(c, "item").getItem(), 0))))
                                .then(Commands.literal("clear").executes(c -> {
                                    // Clearing targets needs only access, not owner rights.
                                    // Passing false keeps the feedback to the caller alone.
                                    accessible(c).clearTargets();
                                    c.getSource().sendSuccess(() -> Component.translatable(
                                            "message.ixvovel.targets_cleared"), false);
                                    return 1;
                                }))
                                .then(Commands.literal("list").executes(c -> {
                                    // describe() yields one component per line, and each is sent
                                    // as its own feedback message.
                                    accessible(c).describe().forEach(
                                            line -> c.getSource().sendSuccess(() -> line, false));
                                    return 1;
                                }))))
        );
    }

    /**
     * Returns the mainframe only if a player caller may access it, otherwise fails with access
     * denied. Sources without a ServerPlayer entity, such as the server console, skip the check.
     */
    private static FactoryMainframeCoreBlockEntity accessible(CommandContext<CommandSourceStack> context)
            throws CommandSyntaxException {
        var mainframe = mainframe(context);
        if (context.getSource().getEntity() instanceof ServerPlayer player && !mainframe.canAccess(player)) {
            throw ACCESS_DENIED.create();
        }
        return mainframe;
    }

    /**
     * This is the stricter check used by every security subcommand: a player caller must pass
     * canAdminister or gets the not-the-owner error. Sources with no player entity skip the check.
     */
    private static FactoryMainframeCoreBlockEntity administered(CommandContext<CommandSourceStack> context)
            throws CommandSyntaxException {
        var mainframe = mainframe(context);
        if (context.getSource().getEntity() instanceof Player player && !mainframe.canAdminister(player)) {
            throw NOT_THE_OWNER.create();
        }
        return mainframe;
    }

    private static int setLocked(CommandContext<CommandSourceStack> context, boolean locked)
            throws CommandSyntaxException {
        administered(context).setLocked(locked);
        // Passing true also broadcasts the feedback to other operators who watch command output,
        // not only to the caller.
        context.getSource().sendSuccess(() -> Component.translatable(locked
                ? "message.ixvovel.network_locked" : "message.ixvovel.network_unlocked"), true);
        return 1;
    }

    private static int setAutomation(CommandContext<CommandSourceStack> context, boolean allowed)
            throws CommandSyntaxException {
        administered(context).setAutomationAllowed(allowed);
        context.getSource().sendSuccess(() -> Component.translatable(allowed
                ? "message.ixvovel.automation_allowed" : "message.ixvovel.automation_blocked"), true);
        return 1;
    }

    private static int setTrusted(CommandContext<CommandSourceStack> context, boolean trust)
            throws CommandSyntaxException {
        // The player argument is resolved before the permission check, so a selector matching no
        // player fails with Brigadier's own error first.
        var player = EntityArgument.getPlayer(context, "player");
        // Trust is stored by UUID, so it stays attached to the account when the player's name
        // changes.
        administered(context).setTrusted(player.getUUID(), trust);
        context.getSource().sendSuccess(() -> Component.translatable(trust
                ? "message.ixvovel.player_trusted" : "message.ixvovel.player_untrusted",
                player.getDisplayName()), true);
        return 1;
    }

    /**
     * The "remove" branch passes 0, and the "set" argument is bounded to at least 1, so amount > 0
     * picks the "set" message and 0 picks the "removed" one.
     */
    private static int setTarget(CommandContext<CommandSourceStack> context, Item item, int amount)
            throws CommandSyntaxException {
        accessible(context).setTarget(item, amount);
        context.getSource().sendSuccess(() -> amount > 0
                ? Component.translatable("message.ixvovel.target_set", item.getDescription(), amount)
                : Component.translatable("message.ixvovel.target_removed", item.getDescription()), true);
        return 1;
    }

    private static FactoryMainframeCoreBlockEntity mainframe(CommandContext<CommandSourceStack> context)
            throws CommandSyntaxException {
        // getLoadedBlockPos throws if the position is unloaded or outside the world, so only
        // loaded positions reach the block entity lookup.
        BlockPos pos = BlockPosArgument.getLoadedBlockPos(context, "pos");
        if (context.getSource().getLevel().getBlockEntity(pos)
                instanceof FactoryMainframeCoreBlockEntity mainframe) {
            return mainframe;
        }
        throw NOT_A_MAINFRAME.create();
    }
}
