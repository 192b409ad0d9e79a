// Stand-in of DataFixerUpper's com.mojang.datafixers.util.Pair (written from IxvoVel's calls; not the real implementation).
package com.mojang.datafixers.util;

/**
 * Has no equals or hashCode, unlike DataFixerUpper's Pair.
 */
public class Pair<F, S> {
    private final F first;
    private final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> Pair<F, S> of(F first, S second) {
        return new Pair<>(first, second);
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }
}
