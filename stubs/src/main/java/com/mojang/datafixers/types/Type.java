// Stand-in of DataFixerUpper's com.mojang.datafixers.types.Type (written from IxvoVel's calls; not the real implementation).
package com.mojang.datafixers.types;

/** Only ever passed as null (BlockEntityType.Builder.build). */
public abstract class Type<A> {
}
