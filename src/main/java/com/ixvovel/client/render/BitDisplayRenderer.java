package com.ixvovel.client.render;

import com.ixvovel.block.BitDisplayBlock;
import com.ixvovel.block.entity.BitDisplayBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Renders the Bit Display's front face: the configured item and the
 * stored quantity.
 *
 * Drawing is pushed slightly forward of the face so it never z-fights
 * the block surface.
 */
public class BitDisplayRenderer implements BlockEntityRenderer<BitDisplayBlockEntity> {

    /** Plane of the display face, measured from the block centre. */
    private static final float SURFACE = -0.375f;
    /** Offset in front of the face to avoid z-fighting. */
    private static final float GAP = 0.004f;
    /** Item size on the face, in block units. */
    private static final float ITEM_SIZE = 0.42f;
    /** Text scale: font units → block units. */
    private static final float TEXT_SCALE = 0.021f;
    /**
     * Colors are ARGB with full alpha, as the text draw expects.
     */
    private static final int COLOR_AMOUNT = 0xFF8FF4FF;
    private static final int COLOR_ZERO = 0xFFFFC83C;
    private static final int COLOR_PROBLEM = 0xFFE0564B;

    private final ItemRenderer itemRenderer;
    private final Font font;

    public BitDisplayRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = context.getItemRenderer();
        this.font = context.getFont();
    }

    @Override
    public void render(BitDisplayBlockEntity display, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffers, int packedLight, int packedOverlay) {
        ItemStack stack = display.getDisplayedItem();
        long amount = display.getAmount();
        Direction facing = display.getBlockState().getValue(BitDisplayBlock.FACING);

        poseStack.pushPose();
        // Move to the block centre so the rotations below pivot around it.
        poseStack.translate(0.5, 0.5, 0.5);
        // Point the local +Z (the face normal) to the facing direction
        switch (facing) {
            case UP -> poseStack.mulPose(Axis.XP.rotationDegrees(-90f));
            case DOWN -> poseStack.mulPose(Axis.XP.rotationDegrees(90f));
            // Horizontal faces turn about Y by the facing's yaw, negated.
            default -> poseStack.mulPose(Axis.YP.rotationDegrees(-facing.toYRot()));
        }
        // The plane ends up at -0.375 + 0.004 = -0.371 from the centre along local Z.
        poseStack.translate(0, 0, SURFACE + GAP);

        // The item: flat (front view), drawn full bright
        if (!stack.isEmpty()) {
            poseStack.pushPose();
            poseStack.translate(0, 0.13, 0); // upper half, above the quantity
            // The tiny Z scale flattens the item model so it does not stick out of the face.
            poseStack.scale(ITEM_SIZE, ITEM_SIZE, 0.002f);
            // 0xF000F0 is full block and sky light, so the item ignores the packedLight of a dark
            // spot.
            itemRenderer.renderStatic(stack, ItemDisplayContext.GUI, 0xF000F0,
                    OverlayTexture.NO_OVERLAY,
                    poseStack, buffers, display.getLevel(), 0);
            poseStack.popPose();
        }

        // The quantity, centered; Y flipped so the text reads upright
        String text;
        int color;
        // An unlinked display shows "--" even when an item is set, because this check comes first.
        if (amount == BitDisplayBlockEntity.UNLINKED) {
            text = "--";
            color = COLOR_PROBLEM;
        } else if (stack.isEmpty()) {
            text = "?";
            color = COLOR_ZERO;
        } else {
            text = BitDisplayBlockEntity.formatAmount(amount);
            // A linked, configured display with nothing stored uses the warning color.
            color = amount == 0 ? COLOR_ZERO : COLOR_AMOUNT;
        }
        poseStack.pushPose();
        // Text sits one more GAP forward so it draws over the item; with no item it moves up to
        // the middle.
        poseStack.translate(0, stack.isEmpty() ? 0.08 : -0.16, GAP);
        poseStack.scale(TEXT_SCALE, -TEXT_SCALE, TEXT_SCALE);
        // Starting at minus half the width centres the string on x = 0.
        font.drawInBatch(text, -font.width(text) / 2f, 0, color, false,
                poseStack.last().pose(), buffers, Font.DisplayMode.NORMAL,
                0, 0xF000F0);
        poseStack.popPose();

        // Balances the push at the start; every push in render has a matching pop.
        poseStack.popPose();
    }
}
