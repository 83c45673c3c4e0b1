/*
 * One strategy per filter operator: given the builder, the query and a PathLocator that turns
 * field names into paths, it builds the Predicate for one filter. FilterProcessorRegistry hands
 * out lambdas of this type.
 */
package com.galroto.ctf.ejb.processor;

import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.filter.Filter;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;

/**
 * Turns a filter into a query condition.
 */
public interface FilterProcessor {

    Predicate processFilter(CriteriaBuilder builder, CriteriaQuery<?> query, PathLocator pathLocator, Filter<Field> filter);
}
