// Stand-in of NeoForge's net.neoforged.neoforge.common.util.FakePlayerFactory (written from IxvoVel's calls; not the real implementation).
package net.neoforged.neoforge.common.util;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import net.minecraft.server.level.ServerLevel;

public class FakePlayerFactory {
    private static final UUID MINECRAFT_UUID = UUID.fromString("41C82C87-7AfB-4024-BA57-13D2C99CAE77");
    private static final Map<ServerLevel, FakePlayer> MINECRAFT = new WeakHashMap<>();

    /** The level's shared "[Minecraft]" fake player. */
    public static FakePlayer getMinecraft(ServerLevel level) {
        return MINECRAFT.computeIfAbsent(level, l -> new FakePlayer(l, MINECRAFT_UUID, "[Minecraft]"));
    }
}
