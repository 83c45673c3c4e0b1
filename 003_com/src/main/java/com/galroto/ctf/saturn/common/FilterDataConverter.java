package com.galroto.ctf.saturn.common;

import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.pagination.SortAndFilter;

import java.util.Map;

/**
 * Converts between a client's field names and fields, and from domain objects to the list the
 * client gets.
 */
public abstract class FilterDataConverter<T, F extends Field, L> {

    /** @return the fields by the names clients use */
    protected abstract Map<String, Field> getFieldMap();

    /** @return the first objects, at most limit of them, as the client's list */
    public abstract L populateList(SortAndFilter<F, T> items, int limit);
}
