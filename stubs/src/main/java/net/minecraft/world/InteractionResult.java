// Stand-in of Minecraft's net.minecraft.world.InteractionResult (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL;

    public boolean consumesAction() {
        return this != PASS && this != FAIL;
    }

    public static InteractionResult sidedSuccess(boolean isClientSide) {
        return isClientSide ? SUCCESS : CONSUME;
    }
}
