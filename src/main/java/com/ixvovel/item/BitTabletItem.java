/*
 * A tablet item that stores a dimension-qualified position of a mainframe core or wireless router
 * and opens a remote menu for that network. Sneak-using it on either block writes the binding into
 * a data component. Using it on the server calls open(), which chunk-loads the bound position,
 * resolves the owning mainframe, checks access and opens the tablet menu. Once loading has
 * started, open() releases the tablet's chunk loading on any failure. A bound tablet renders with
 * the enchantment glint and shows its binding in the tooltip.
 */
package com.ixvovel.item;

import com.ixvovel.block.FactoryMainframeCoreBlock;
import com.ixvovel.block.WirelessRouterBlock;
import com.ixvovel.menu.TabletMenu;
import com.ixvovel.network.ModChunkLoading;
import com.ixvovel.network.NetworkSecurity;
import com.ixvovel.registry.ModDataComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

public class BitTabletItem extends Item {
    public BitTabletItem(Properties properties) {
        super(properties);
    }

    /**
     * Returns null when the stack has never been bound.
     */
    @Nullable
    public static GlobalPos getBinding(ItemStack stack) {
        return stack.get(ModDataComponents.BOUND_NETWORK);
    }

    public static void bind(ItemStack stack, Level level, BlockPos pos) {
        // immutable() keeps a mutable position from the click context from changing after it has
        // been stored.
        stack.set(ModDataComponents.BOUND_NETWORK, GlobalPos.of(level.dimension(), pos.immutable()));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Block block = level.getBlockState(pos).getBlock();
        // Anything other than a sneaking player clicking a mainframe core or router passes, so
        // normal block interaction still happens.
        if (player == null || !player.isShiftKeyDown() || !(block instanceof FactoryMainframeCoreBlock
                || block instanceof WirelessRouterBlock)) {
            return InteractionResult.PASS;
        }
        // Binding, the sound and the message happen only on the server.
        if (!level.isClientSide) {
            bind(context.getItemInHand(), level, pos);
            level.playSound(null, pos, SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.6F, 1.4F);
            player.displayClientMessage(Component.translatable("message.ixvovel.tablet_bound", block.getName(),
                    pos.getX(), pos.getY(), pos.getZ()), true);
        }
        // The client gets SUCCESS so the hand swings, and the server gets CONSUME.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server opens menus. Any returned problem is shown in red on the action bar.
        if (player instanceof ServerPlayer serverPlayer) {
            Component problem = open(serverPlayer, stack);
            if (problem != null) {
                player.displayClientMessage(problem.copy().withStyle(ChatFormatting.RED), true);
            }
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    /** @return null if the tablet opened a mainframe, otherwise the reason it could not open one. */
    @Nullable
    public static Component open(ServerPlayer player, ItemStack stack) {
        // An unbound tablet fails before any chunk is loaded.
        GlobalPos binding = getBinding(stack);
        if (binding == null) {
            return Component.translatable("message.ixvovel.tablet_unbound");
        }
        // Null when the bound dimension is not present on this server.
        ServerLevel level = player.server.getLevel(binding.dimension());
        if (level == null) {
            return Component.translatable("message.ixvovel.tablet_no_network");
        }
        // Loads the chunk at the binding before the network lookup, so a distant mainframe or
        // router is present in the level.
        ModChunkLoading.loadForTablet(player, level, binding.pos());
        var mainframe = NetworkSecurity.mainframeOf(level, binding.pos());
        // When the binding points at a router, mainframeOf returns a mainframe elsewhere. That
        // chunk is loaded too, and the lookup is repeated from the mainframe's own position.
        if (mainframe != null && !mainframe.getBlockPos().equals(binding.pos())) {
            ModChunkLoading.loadForTablet(player, level, mainframe.getBlockPos());
            mainframe = NetworkSecurity.mainframeOf(level, mainframe.getBlockPos());
        }
        // No menu will open, so the chunk loading started above is released.
        if (mainframe == null) {
            ModChunkLoading.releaseTablet(player);
            return Component.translatable("message.ixvovel.tablet_no_network");
        }
        if (!mainframe.canAccess(player)) {
            ModChunkLoading.releaseTablet(player);
            return Component.translatable("message.ixvovel.access_denied");
        }
        // Copies the mainframe to an effectively final local, because the lambda cannot capture
        // the reassigned variable mainframe.
        var target = mainframe;
        player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new TabletMenu(id, inventory, target),
                Component.translatable("gui.ixvovel.tablet_title")));
        return null;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // The glint marks a tablet that holds a binding.
        return getBinding(stack) != null;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip,
                                TooltipFlag flag) {
        GlobalPos binding = getBinding(stack);
        if (binding == null) {
            tooltip.add(Component.translatable("tooltip.ixvovel.tablet_unbound")
                    .withStyle(ChatFormatting.GRAY));
        } else {
            // Shows the coordinates and the dimension id, e.g. 10, 64, -5 in minecraft:overworld.
            tooltip.add(Component.translatable("tooltip.ixvovel.tablet_bound", binding.pos().getX(),
                    binding.pos().getY(), binding.pos().getZ(), binding.dimension().location().toString())
                    .withStyle(ChatFormatting.AQUA));
            tooltip.add(Component.translatable("tooltip.ixvovel.tablet_use")
                    .withStyle(ChatFormatting.GRAY));
        }
    }
}
