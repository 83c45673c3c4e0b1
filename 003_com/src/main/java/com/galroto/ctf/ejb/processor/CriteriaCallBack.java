/*
 * Lets a caller add its own conditions to a criteria query: it gets the builder and the query
 * roots keyed by alias, and returns predicates.
 */
package com.galroto.ctf.ejb.processor;

import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * Adds a caller's own conditions, such as joins, over the roots of a query by alias.
 */
public interface CriteriaCallBack {

    Predicate[] getCriteriaPredicates(CriteriaBuilder builder, Map<String, Root> rootsByAlias);
}
