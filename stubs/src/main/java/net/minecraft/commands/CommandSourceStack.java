// Stand-in of Minecraft's net.minecraft.commands.CommandSourceStack (written from IxvoVel's calls; not the real implementation).
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/** Who runs a command: a player (feedback goes to its messages) or the console (feedback kept here). */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    @Nullable private final ServerPlayer player;
    private final List<Component> output = new ArrayList<>();

    /** Stand-in constructor: the console (permission level 4) in the overworld. */
    public CommandSourceStack(MinecraftServer server) {
        this(server, server.overworld(), null);
    }

    /** Stand-in constructor: a player typing a command (its own permission level counts). */
    public CommandSourceStack(ServerPlayer player) {
        this(player.server, player.serverLevel(), player);
    }

    private CommandSourceStack(MinecraftServer server, ServerLevel level, @Nullable ServerPlayer player) {
        this.server = server;
        this.level = level;
        this.player = player;
    }

    @Nullable
    public Entity getEntity() {
        return player;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        send(message.get());
    }

    public void sendFailure(Component message) {
        send(message);
    }

    private void send(Component message) {
        if (player != null) {
            player.sendSystemMessage(message);
        } else {
            output.add(message);
        }
    }

    /** Host hook: what the console was told, in order (a player gets its messages instead). */
    public List<Component> getOutput() {
        return output;
    }
}
