// Stand-in of Minecraft's net.minecraft.world.inventory.ContainerData (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
