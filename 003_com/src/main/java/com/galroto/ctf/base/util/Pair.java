/*
 * Holds two values fixed at construction; with no equals or hashCode, two pairs compare by
 * identity.
 */
package com.galroto.ctf.base.util;

/**
 * Two values.
 */
public class Pair<A, B> {
    private final A mFirst;
    private final B mSecond;

    public Pair(A first, B second) {
        mFirst = first;
        mSecond = second;
    }

    public A getFirst() {
        return mFirst;
    }

    public B getSecond() {
        return mSecond;
    }
}
