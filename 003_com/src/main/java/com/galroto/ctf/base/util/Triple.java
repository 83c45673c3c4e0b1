/*
 * Adds a third value, so a Triple can go wherever a Pair of its first two types is expected.
 */
package com.galroto.ctf.base.util;

/**
 * Three values.
 */
public class Triple<A, B, C> extends Pair<A, B> {
    private final C mThird;

    public Triple(A first, B second, C third) {
        super(first, second);
        mThird = third;
    }

    public C getThird() {
        return mThird;
    }
}
