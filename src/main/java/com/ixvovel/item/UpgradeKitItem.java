package com.ixvovel.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** An upgrade kit for a given tier. */
public class UpgradeKitItem extends Item {

    /**
     * The tier this kit upgrades to. The tooltip shows one below it as the source, so a tier-3 kit
     * reads 2 to 3.
     */
    private final int tier;

    public UpgradeKitItem(int tier, Item.Properties properties) {
        super(properties);
        this.tier = tier;
    }

    public int getTier() {
        return tier;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Shows the tier upgraded from and the tier upgraded to.
        tooltip.add(Component.translatable("tooltip.ixvovel.upgrade_kit", tier - 1, tier)
                .withStyle(ChatFormatting.GRAY));
    }
}
