package com.ixvovel.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** The crafter card: lets a bit assembler craft while it sits in the card slot. */
public class CrafterCardItem extends Item {

    public CrafterCardItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.ixvovel.crafter_card").withStyle(ChatFormatting.GRAY));
    }
}
