// Stand-in of Brigadier's com.mojang.brigadier.Message (written from IxvoVel's calls; not the real implementation).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
