/*
 * Picks the predicate builder for a string filter operator. Each returned lambda resolves the
 * filter's field name through the PathLocator and compares that path with the filter value.
 */
package com.galroto.ctf.ejb.processor;

import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.filter.StringFilterOperator;

import javax.enterprise.context.Dependent;

/**
 * The filter processor of each operator.
 */
@Dependent
public class FilterProcessorRegistry<F extends Field, T> {

    public FilterProcessor getFilterProcessor(StringFilterOperator operator) {
        switch (operator) {
            case EQUALS:
                return (builder, query, paths, filter) -> builder.equal(paths.getPath(filter.getField().getFieldName()), filter.getValue());
            case NOT_EQUALS:
                return (builder, query, paths, filter) -> builder.notEqual(paths.getPath(filter.getField().getFieldName()), filter.getValue());
            // Every operator other than EQUALS and NOT_EQUALS becomes a contains match, so a value
            // of abc gives the pattern %abc%.
            default:
                return (builder, query, paths, filter) -> builder.like(paths.getPath(filter.getField().getFieldName()),
                        "%" + filter.getValue() + "%");
        }
    }
}
