// Stand-in of Minecraft's net.minecraft.client.renderer.entity.ItemRenderer (written from IxvoVel's calls; not the real implementation).
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class ItemRenderer {
    private final List<ItemStack> rendered = new ArrayList<>();

    /** Draws nothing; keeps a copy of the stack. */
    public void renderStatic(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay,
            PoseStack poseStack, MultiBufferSource buffers, @Nullable Level level, int seed) {
        rendered.add(stack.copy());
    }

    /** Stand-in hook: the stacks drawn so far (the host clears it). */
    public List<ItemStack> rendered() {
        return rendered;
    }
}
