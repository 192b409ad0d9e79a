/*
 * Records a hostile mob's entity type on a card as a registry id in the MOB data component, and
 * derives the card's name, glint and tooltip from that component. Using a blank card on a valid
 * living target writes the id on the server. Shift-using a filled card removes the id. stackFor
 * builds a filled card directly, and mobOf turns the stored id back into a type.
 */
package com.ixvovel.item;

import com.ixvovel.registry.ModDataComponents;
import com.ixvovel.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.Tags;

import org.jetbrains.annotations.Nullable;

/**
 * Use a blank card on a hostile mob to record its species.
 * The mob isn't consumed.
 */
public class MobDataCardItem extends Item {

    public MobDataCardItem(Properties properties) {
        super(properties);
    }

    /**
     * Writes the type's registry id without consulting canRecord, so any entity type passed in
     * ends up on the card.
     */
    public static ItemStack stackFor(EntityType<?> type) {
        ItemStack stack = new ItemStack(ModItems.MOB_DATA_CARD.get());
        stack.set(ModDataComponents.MOB, BuiltInRegistries.ENTITY_TYPE.getKey(type));
        return stack;
    }

    @Nullable
    public static EntityType<?> mobOf(ItemStack stack) {
        ResourceLocation key = stack.get(ModDataComponents.MOB);
        // Null both when no id is stored and when the stored id names no registered type, so such
        // a card takes the blank name in getName while its tooltip still prints the raw id.
        return key == null ? null : BuiltInRegistries.ENTITY_TYPE.getOptional(key).orElse(null);
    }

    /** Hostile mobs only, bosses excluded. */
    public static boolean canRecord(EntityType<?> type) {
        // A MONSTER-category type passes unless it is in the bosses tag; a CREATURE-category
        // animal fails on the category alone.
        return type.getCategory() == MobCategory.MONSTER && !type.is(Tags.EntityTypes.BOSSES);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player,
                                                  LivingEntity target, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        // Reads the stack from the hand, and passes on a card that already holds a mob, so a
        // recorded card is never overwritten and the interaction falls through.
        if (!(held.getItem() instanceof MobDataCardItem) || held.has(ModDataComponents.MOB)) {
            return InteractionResult.PASS;
        }
        // An invalid target returns FAIL on both sides, with the message sent only from the
        // server.
        if (!canRecord(target.getType())) {
            if (!player.level().isClientSide) {
                player.displayClientMessage(
                        Component.translatable("message.ixvovel.mob_card_invalid"), true);
            }
            return InteractionResult.FAIL;
        }
        // The component change, the sound and the message happen only on the server; the client
        // just reports success.
        if (!player.level().isClientSide) {
            held.set(ModDataComponents.MOB, BuiltInRegistries.ENTITY_TYPE.getKey(target.getType()));
            // A null player means the sound goes to every nearby listener, the user included.
            player.level().playSound(null, target.blockPosition(), SoundEvents.BEACON_ACTIVATE,
                    SoundSource.PLAYERS, 0.6F, 1.8F);
            player.displayClientMessage(Component.translatable("message.ixvovel.mob_card_recorded",
                    target.getType().getDescription()), true);
        }
        return InteractionResult.sidedSuccess(player.level().isClientSide);
    }

    /** Shift-use wipes a recorded card clean. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // A plain use, or a shift-use of a blank card, falls through to pass.
        if (player.isShiftKeyDown() && stack.has(ModDataComponents.MOB)) {
            if (!level.isClientSide) {
                stack.remove(ModDataComponents.MOB);
                player.displayClientMessage(
                        Component.translatable("message.ixvovel.mob_card_wiped"), true);
            }
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }
        return InteractionResultHolder.pass(stack);
    }

    @Override
    public Component getName(ItemStack stack) {
        // A filled card is named with the mob's description through the filled translation key;
        // otherwise the item's normal name is used.
        EntityType<?> mob = mobOf(stack);
        return mob == null
                ? super.getName(stack)
                : Component.translatable("item.ixvovel.mob_data_card.filled", mob.getDescription());
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // The enchantment glint marks any card with the component set, even one whose id no longer
        // resolves.
        return stack.has(ModDataComponents.MOB);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Blank cards show one grey line; filled cards show the raw id followed by a grey
        // description line.
        ResourceLocation key = stack.get(ModDataComponents.MOB);
        if (key == null) {
            tooltip.add(Component.translatable("tooltip.ixvovel.mob_card_blank")
                    .withStyle(ChatFormatting.GRAY));
            return;
        }
        // The raw entity id of the recorded mob.
        tooltip.add(Component.literal(key.toString()).withStyle(ChatFormatting.DARK_AQUA));
        tooltip.add(Component.translatable("tooltip.ixvovel.mob_card")
                .withStyle(ChatFormatting.GRAY));
    }
}
