// Stand-in of Minecraft's net.minecraft.commands.CommandBuildContext (written from IxvoVel's calls; not the real implementation).
package net.minecraft.commands;

/** Only handed to argument types; the stand-in's arguments read BuiltInRegistries directly. */
public interface CommandBuildContext {
}
