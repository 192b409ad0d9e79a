/*
 * Items standing for a machine type, with one card per MachineType and a blank card whose type is
 * null. A card's tier lives in the TIER component, which is set only above tier 1; tierOf reads a
 * missing component as 1 and clamps it. Shift-using the blank card on an idle machine block
 * removes the block, uses up one blank card and gives a card of that block's type and tier. The
 * card goes to the inventory, or is dropped when the inventory has no room.
 */
package com.ixvovel.item;

import com.ixvovel.block.BitMachineBlock;
import com.ixvovel.block.entity.BitMachineBlockEntity;
import com.ixvovel.machine.MachineType;
import com.ixvovel.machine.Tier;
import com.ixvovel.registry.ModDataComponents;
import com.ixvovel.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A processor card for a {@link MachineType}.
 *
 * A null machine type is the blank card: shift-used on an idle machine it
 * digitizes the machine into a card of that machine's type and tier.
 */
public class ProcessorCardItem extends Item {

    /**
     * Null marks the blank card, and only the blank card can digitize a machine.
     */
    @Nullable
    private final MachineType machineType;

    public ProcessorCardItem(@Nullable MachineType machineType, Item.Properties properties) {
        super(properties);
        this.machineType = machineType;
    }

    @Nullable
    public MachineType getMachineType() {
        return machineType;
    }

    /**
     * Tier 1, so the result carries no TIER component.
     */
    public static ItemStack stackFor(MachineType type) {
        return stackFor(type, 1);
    }

    /** A card carrying the given tier. Tier 1 keeps no component. */
    public static ItemStack stackFor(MachineType type, int tier) {
        // A switch expression over the enum must be exhaustive, so each new MachineType needs its
        // own card item and case here before this compiles.
        Item item = switch (type) {
            case WASHER -> ModItems.PROCESSOR_CARD_WASHER.get();
            case CRUSHER -> ModItems.PROCESSOR_CARD_CRUSHER.get();
            case SMELTER -> ModItems.PROCESSOR_CARD_SMELTER.get();
            case GROWER -> ModItems.PROCESSOR_CARD_GROWER.get();
        };
        ItemStack stack = new ItemStack(item);
        // Tier 1 or lower stores nothing. For example stackFor(SMELTER, 0) gives a plain smelter
        // card that tierOf reads as 1, while stackFor(SMELTER, 3) stores Tier.clamp(3).
        if (tier > 1) {
            stack.set(ModDataComponents.TIER, Tier.clamp(tier));
        }
        return stack;
    }

    /** Tier carried by a card stack; untagged cards are tier 1. */
    public static int tierOf(ItemStack stack) {
        // A missing component defaults to 1 and a stored value is clamped again on read.
        return Tier.clamp(stack.getOrDefault(ModDataComponents.TIER, 1));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // The player can be null, and the condition below treats that case as a plain use that
        // passes.
        Player player = context.getPlayer();
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);

        // Blank card digitizing a machine: shift + use on it. The
        // returned card keeps the machine's tier.
        if (machineType == null && player != null && player.isShiftKeyDown()
                && state.getBlock() instanceof BitMachineBlock machine) {
            if (!level.isClientSide) {
                // The idle check runs only when the block entity is a BitMachineBlockEntity;
                // without one the block is removed without it.
                if (level.getBlockEntity(pos) instanceof BitMachineBlockEntity be && !be.getSlot().isIdle()) {
                    // Refuse while a job or buffered items are pending; removing
                    // the block would lose them.
                    player.displayClientMessage(
                            Component.translatable("message.ixvovel.digitize_busy"), true);
                    return InteractionResult.FAIL;
                }
                // Removing the block before shrinking the stack means a refused digitize above
                // changes neither.
                level.removeBlock(pos, false);
                context.getItemInHand().shrink(1);
                // The type comes from the block class and the tier from the block state, so an
                // upgraded machine returns as a card of the same tier.
                ItemStack card = stackFor(machine.getMachineType(), Tier.of(state));
                // A full inventory drops the card at the player instead of losing it.
                if (!player.getInventory().add(card)) {
                    player.drop(card, false);
                }
                level.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.6F, 1.6F);
                player.displayClientMessage(Component.translatable("message.ixvovel.digitized",
                        state.getBlock().getName()), true);
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        return InteractionResult.PASS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Blank and typed cards use different description keys, and only typed cards add the tier
        // line below.
        tooltip.add(Component.translatable(machineType == null
                        ? "tooltip.ixvovel.processor_card_blank"
                        : "tooltip.ixvovel.processor_card")
                .withStyle(ChatFormatting.GRAY));
        if (machineType != null) {
            tooltip.add(Component.translatable("tooltip.ixvovel.tier", tierOf(stack))
                    .withStyle(ChatFormatting.DARK_AQUA));
        }
    }
}
