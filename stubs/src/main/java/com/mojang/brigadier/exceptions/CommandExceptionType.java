// Stand-in of Brigadier's com.mojang.brigadier.exceptions.CommandExceptionType (written from IxvoVel's calls; not the real implementation).
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
