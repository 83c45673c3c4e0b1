/*
 * Immutable triple of field, operator and value; nothing here checks the value's type against the
 * field or applies the condition.
 */
package com.galroto.ctf.common.filter;

import com.galroto.ctf.common.field.Field;

/**
 * Keeps the objects whose field compares with the value as the operator says.
 */
public class Filter<F extends Field> {
    private final F mField;
    private final StringFilterOperator mFilterOperator;
    private final Object mValue;

    /**
     * No argument is checked, so null is kept too.
     */
    public Filter(F field, StringFilterOperator filterOperator, Object value) {
        mField = field;
        mFilterOperator = filterOperator;
        mValue = value;
    }

    public F getField() {
        return mField;
    }

    public StringFilterOperator getFilterOperator() {
        return mFilterOperator;
    }

    public Object getValue() {
        return mValue;
    }
}
