// Stand-in of Minecraft's net.minecraft.core.Holder (written from IxvoVel's calls; not the real implementation).
package net.minecraft.core;

import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean is(TagKey<T> tag);

    /** A registry entry; its tags are asked of its owning registry. */
    class Reference<T> implements Holder<T> {
        private final Registry<T> owner;
        private final T value;

        protected Reference(Registry<T> owner, T value) {
            this.owner = owner;
            this.value = value;
        }

        public static <T> Reference<T> createStandAlone(Registry<T> owner, T value) {
            return new Reference<>(owner, value);
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public boolean is(TagKey<T> tag) {
            return owner.getTag(tag).map(set -> set.contains(this)).orElse(false);
        }
    }
}
