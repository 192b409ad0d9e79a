// Stand-in of NeoForge's net.neoforged.api.distmarker.Dist (written from IxvoVel's calls; not the real implementation).
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
