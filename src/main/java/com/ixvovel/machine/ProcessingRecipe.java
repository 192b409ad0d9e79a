package com.ixvovel.machine;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A machine recipe: {@code inputCount} of {@code input} becomes {@code output}
 * after {@code ticks}.
 *
 * @param keepsInput whether the input stack is handed back alongside the output
 */
public record ProcessingRecipe(
        MachineType type,
        Item input,
        int inputCount,
        ItemStack output,
        int ticks,
        boolean keepsInput
) {
    /**
     * The five-argument form never keeps the input. Only the output is produced when the job ends.
     */
    public ProcessingRecipe(MachineType type, Item input, int inputCount, ItemStack output, int ticks) {
        this(type, input, inputCount, output, ticks, false);
    }
}
