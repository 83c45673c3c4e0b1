package com.galroto.ctf.common.pagination;

import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.filter.StringFilterOperator;

/**
 * Domain objects that pass the filters given so far, loaded as they are iterated.
 */
public interface SortAndFilter<F extends Field, T> extends Iterable<T> {

    /** @return these objects, less those whose field does not compare with the value */
    SortAndFilter<F, T> filter(F field, StringFilterOperator operator, Object value);
}
