/*
 * Block item whose tooltip adds a per-block description line, a tier line for blocks with a tier
 * property, and a summary of the contents saved in the stack's block entity data. Contents are
 * checked in a fixed order: item entries first, then a fluid tank, then targets. Only the first
 * match is summarised, and all these lines come before the inherited tooltip lines.
 */
package com.ixvovel.item;

import com.ixvovel.machine.Tier;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;

public class DescribedBlockItem extends BlockItem {
    public DescribedBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    /**
     * Builds the contents summary from saved block entity data, e.g. entries with Counts 1,500 and
     * 64 give "1,564" items across 2 entries.
     */
    private static void appendContents(CompoundTag tag, List<Component> tooltip) {
        if (tag.contains("Entries", Tag.TAG_LIST)) {
            var entries = tag.getList("Entries", Tag.TAG_COMPOUND);
            long items = 0L;
            for (int i = 0; i < entries.size(); i++) {
                // A missing Count reads as 0, so such an entry adds to the entry count but not to
                // the item total.
                items += entries.getCompound(i).getLong("Count");
            }
            // Locale.ROOT with "%,d" groups digits with commas whatever the client's language is.
            tooltip.add(Component.translatable("tooltip.ixvovel.contains_items",
                    String.format(Locale.ROOT, "%,d", items), entries.size())
                    .withStyle(ChatFormatting.GREEN));
        } else if (tag.contains("Tank", Tag.TAG_COMPOUND)) {
            // A missing Tank or Fluid compound reads as empty, so the amount becomes 0 instead of
            // failing.
            int amount = tag.getCompound("Tank").getCompound("Fluid").getInt("amount");
            tooltip.add(Component.translatable("tooltip.ixvovel.contains_fluid",
                            String.format(Locale.ROOT, "%,d", amount))
                    .withStyle(ChatFormatting.GREEN));
        } else if (!tag.getList("Targets", Tag.TAG_COMPOUND).isEmpty()) {
            tooltip.add(Component.translatable("tooltip.ixvovel.contains_targets",
                            tag.getList("Targets", Tag.TAG_COMPOUND).size())
                    .withStyle(ChatFormatting.GREEN));
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip,
                                TooltipFlag flag) {
        tooltip.add(Component.translatable(getDescriptionId() + ".desc").withStyle(ChatFormatting.GRAY));
        // Tiered blocks are detected through the property on their default state, and only they
        // get the ".tiers" line.
        if (getBlock().defaultBlockState().hasProperty(Tier.TIER)) {
            tooltip.add(Component.translatable(getDescriptionId() + ".tiers")
                    .withStyle(ChatFormatting.DARK_AQUA));
        }
        // Null for stacks that carry no saved block entity data. copyTag reads a copy, so the
        // summary cannot alter the stack.
        CustomData data = stack.get(DataComponents.BLOCK_ENTITY_DATA);
        if (data != null) {
            appendContents(data.copyTag(), tooltip);
        }
        // The inherited lines are appended last, below the description and contents lines.
        super.appendHoverText(stack, context, tooltip, flag);
    }
}
