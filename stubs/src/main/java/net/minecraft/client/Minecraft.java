// Stand-in of Minecraft's net.minecraft.client.Minecraft (written from IxvoVel's calls; not the real implementation).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import org.jetbrains.annotations.Nullable;

/** The client of one local player, joined to the in-process server without a network. */
public class Minecraft {
    private static final int GUI_WIDTH = 427;
    private static final int GUI_HEIGHT = 240;
    @Nullable
    private static Minecraft instance;

    public final Font font = new Font();
    public final LocalPlayer player;
    public final ClientLevel level;
    public final MultiPlayerGameMode gameMode;
    @Nullable
    public Screen screen;
    private final ServerPlayer serverPlayer;
    private final ItemRenderer itemRenderer = new ItemRenderer();
    @Nullable
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers;

    private Minecraft(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
        level = new ClientLevel((ServerLevel) serverPlayer.level());
        player = new LocalPlayer(level, serverPlayer);
        gameMode = new MultiPlayerGameMode(serverPlayer);
        syncInventory();
    }

    @Nullable
    public static Minecraft getInstance() {
        return instance;
    }

    /** Host hook: starts the client for this server player. */
    public static Minecraft start(ServerPlayer player) {
        instance = new Minecraft(player);
        return instance;
    }

    /** Host hook: stops the client. */
    public static void stop() {
        instance = null;
    }

    private void syncInventory() {
        Inventory from = serverPlayer.getInventory();
        Inventory to = player.getInventory();
        for (int i = 0; i < from.getContainerSize(); i++) to.setItem(i, from.getItem(i).copy());
        to.selected = from.selected;
    }

    /** Called by ServerPlayer.openMenu: builds the client's copy with the menu type's factory, syncs it, opens its screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void onServerMenuOpened(ServerPlayer player, AbstractContainerMenu menu, RegistryFriendlyByteBuf buf, Component title) {
        Minecraft mc = instance;
        if (mc == null || mc.serverPlayer != player) return;
        mc.syncInventory();
        Inventory inventory = mc.player.getInventory();
        AbstractContainerMenu local = menu.getType().create(menu.containerId, inventory, buf);
        menu.clientCopy = local;
        mc.player.containerMenu = local;
        menu.broadcastChanges();
        Optional<MenuScreens.ScreenConstructor> factory = (Optional) MenuScreens.getScreenFactory(menu.getType());
        mc.setScreen(factory.map(f -> (Screen) f.create(local, inventory, title)).orElse(null));
    }

    /** Called by ServerPlayer.closeContainer: closes the screen and the client's copy. */
    public static void onServerMenuClosed(ServerPlayer player) {
        Minecraft mc = instance;
        if (mc == null || mc.serverPlayer != player) return;
        mc.setScreen(null);
        mc.player.containerMenu = null;
    }

    public void setScreen(@Nullable Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** One client tick: the screen ticks (container screens run containerTick). */
    public void tick() {
        if (screen != null) screen.tick();
    }

    /** Host hook: renders the current screen and returns what it drew (text and tooltips). */
    public GuiGraphics renderScreen(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        if (screen != null) screen.render(graphics, mouseX, mouseY, 0f);
        return graphics;
    }

    /** Host hook: renders the block entity with its registered renderer; returns the items ("count id") then the text it drew. */
    @SuppressWarnings("unchecked")
    public List<String> renderBlockEntity(BlockEntity be) {
        if (renderers == null) renderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context(itemRenderer, font));
        BlockEntityRenderer<BlockEntity> renderer = (BlockEntityRenderer<BlockEntity>) renderers.get(be.getType());
        List<String> drawn = new ArrayList<>();
        if (renderer == null) return drawn;
        itemRenderer.rendered().clear();
        font.drawn().clear();
        renderer.render(be, 0f, new PoseStack(), new MultiBufferSource() {}, 0xF000F0, OverlayTexture.NO_OVERLAY);
        for (ItemStack stack : itemRenderer.rendered()) drawn.add(stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
        drawn.addAll(font.drawn());
        return drawn;
    }
}
