/*
 * Wraps rows lazily: each iterator call streams the array anew, so the Iterable can be iterated
 * again and again, and wrap runs once per element visited.
 */
package net.lanmeno.sdk;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Iterates over an array of SDK rows R, each wrapped as W.
 */
public abstract class Shelled<W, R> implements Iterable<W> {

    final R[] rows;

    public Shelled(R[] rows) { this.rows = rows; }

    public abstract W wrap(R row);

    @Override
    public Iterator<W> iterator() {
        return Arrays.stream(rows).map(this::wrap).iterator();
    }
}
