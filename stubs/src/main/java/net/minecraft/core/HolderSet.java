// Stand-in of Minecraft's net.minecraft.core.HolderSet (written from IxvoVel's calls; not the real implementation).
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    boolean contains(Holder<T> holder);

    /** A tag's members (a live view of the registry's list). */
    class Named<T> implements HolderSet<T> {
        private final List<Holder<T>> contents;

        public Named(List<Holder<T>> contents) {
            this.contents = contents;
        }

        @Override
        public boolean contains(Holder<T> holder) {
            return contents.stream().anyMatch(h -> h.value() == holder.value());
        }

        @Override
        public Iterator<Holder<T>> iterator() {
            return contents.iterator();
        }
    }
}
