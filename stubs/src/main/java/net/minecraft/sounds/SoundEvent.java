// Stand-in of Minecraft's net.minecraft.sounds.SoundEvent (written from IxvoVel's calls; not the real implementation).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** Sounds are not played by the stand-in; an event only has its id. */
public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent(location);
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
