package com.ixvovel;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;

/** One server with one level and one player, the mod loaded as the game loads it (client part included). */
public final class TestWorld {
    static {
        // Runs once, before any field below, so every TestWorld in the same JVM shares one load of
        // the mod.
        ModLoader.load(IxvoVel.class, true);
    }

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.overworld();
    public final ServerPlayer player;

    public TestWorld() {
        this("Steve");
    }

    public TestWorld(String playerName) {
        player = server.addPlayer(playerName);
        // Makes sure no client runs by default, so a test gets one only by calling client().
        Minecraft.stop();
    }

    /** Starts the client of {@link #player}: menus then get their client copy and screen. */
    public Minecraft client() {
        // Call this before opening a menu if the test needs the menu's client copy and screen.
        return Minecraft.start(player);
    }

    public ServerPlayer addPlayer(String name) {
        return server.addPlayer(name);
    }

    /** The player places {@code item} at {@code pos} (air there, so the click places into it), sneaking. */
    public BlockPos place(ItemLike item, BlockPos pos) {
        return place(player, new ItemStack(item), pos);
    }

    public BlockPos place(ServerPlayer who, ItemStack stack, BlockPos pos) {
        who.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Sneaking makes the click place the item, even when the block clicked would open a menu.
        who.setShiftKeyDown(true);
        use(who, pos, Direction.UP);
        // Reset so that later use() calls on this player open menus again.
        who.setShiftKeyDown(false);
        return pos;
    }

    /** Right-clicks the top face of {@code pos} with whatever the player holds. */
    public InteractionResult use(BlockPos pos) {
        return use(player, pos, Direction.UP);
    }

    public InteractionResult use(ServerPlayer who, BlockPos pos, Direction face) {
        return who.gameMode.useItemOn(who, who.level(), who.getItemInHand(InteractionHand.MAIN_HAND),
                InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
    }

    /** Right-clicks {@code pos} holding {@code stack}. */
    public InteractionResult useWith(ItemStack stack, BlockPos pos, Direction face) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return use(player, pos, face);
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T be(BlockPos pos) {
        // Gives null when there is no block entity at pos. A wrong T fails with ClassCastException
        // at the caller's assignment, not here.
        return (T) level.getBlockEntity(pos);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    /** Types a command as {@code who}; returns the messages it answered with. */
    public List<String> command(ServerPlayer who, String command) {
        // Only messages added after this count are returned, so replies from earlier commands are
        // left out.
        int before = who.getMessages().size();
        server.getCommands().performPrefixedCommand(new CommandSourceStack(who), command);
        return messages(who).subList(before, who.getMessages().size());
    }

    public List<String> messages(ServerPlayer who) {
        return who.getMessages().stream().map(Component::getString).toList();
    }

    public String lastMessage(ServerPlayer who) {
        List<String> all = messages(who);
        // An empty string stands for "no message yet", so asserting on it cannot tell that apart
        // from an empty message.
        return all.isEmpty() ? "" : all.get(all.size() - 1);
    }

    /** Puts {@code stack} in the first hotbar slot and shift-clicks it into the player's open menu. */
    public void shiftClickIn(ItemStack stack) {
        // Overwrites whatever was in hotbar slot 0.
        player.getInventory().setItem(0, stack);
        AbstractContainerMenu menu = player.containerMenu;
        // Menu slot indexes differ from inventory indexes, so find the menu slot that shows
        // inventory slot 0. If the open menu has no such slot, nothing is moved.
        for (Slot slot : menu.slots) {
            if (slot.container == player.getInventory() && slot.getContainerSlot() == 0) {
                menu.clicked(slot.index, 0, ClickType.QUICK_MOVE, player);
            }
        }
    }
}
