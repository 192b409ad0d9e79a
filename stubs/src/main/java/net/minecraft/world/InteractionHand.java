// Stand-in of Minecraft's net.minecraft.world.InteractionHand (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
