/*
 * Immutable pairing of a field with a direction, true meaning ascending; nothing here applies it.
 */
package com.galroto.ctf.common.filter;

import com.galroto.ctf.common.field.Field;

/**
 * Sorts by a field, ascending or descending.
 */
public class SortCriteria<F extends Field> {
    private final F mField;
    private final boolean mAscending;

    public SortCriteria(F field, boolean ascending) {
        mField = field;
        mAscending = ascending;
    }

    public F getField() {
        return mField;
    }

    public boolean isAscending() {
        return mAscending;
    }
}
