/*
 * Declares how a PaginationDetail's filters, sort criteria and paging values are turned into JPA
 * queries over a domain class. There are two families: one builds queries over a single entity
 * root, the other builds a multi-select over several roots, each described by an alias, an entity
 * class and a map of selected attributes, with extra join predicates supplied by a
 * CriteriaCallBack. Each family has a page query and a count form.
 */
package com.galroto.ctf.ejb.processor;

import com.galroto.ctf.base.util.Triple;
import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.pagination.PaginationDetail;
import com.galroto.ctf.server.user.jpa.JPAObject;

import java.util.List;
import java.util.Map;

import javax.enterprise.context.Dependent;
import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

@Dependent
public interface PaginationDetailProcessor<F extends Field, T> {

    /**
     * Returns a query limited to one page of the domain class.
     */
    public TypedQuery<? extends T> processPaginationDetail(EntityManager em, PaginationDetail<F, T> paginationDetail,
                                                           Class<? extends T> domainClass);

    /**
     * Each triple holds a root alias, the entity class to select from, and a map from attribute
     * name to selection alias.
     */
    public TypedQuery<? extends T> processPaginationDetail(EntityManager em,
                                                           PaginationDetail<F, T> paginationDetail,
                                                           Class<? extends T> domainClass,
                                                           List<Triple<String, Class<? extends JPAObject>, Map<String, String>>> criteriaList,
                                                           CriteriaCallBack criteriaFunction);

    /**
     * Returns the query itself, so the caller runs it to get the count.
     */
    public TypedQuery<Long> processPaginationDetailReturnCountQuery(EntityManager em,
                                                                    PaginationDetail<F, T> paginationDetail,
                                                                    Class<? extends T> domainClass);

    /**
     * Returns the count directly as an int rather than a query.
     */
    int processPaginationDetailReturnCount(EntityManager em,
                                           PaginationDetail<F, T> paginationDetail,
                                           Class<? extends T> domainClass,
                                           List<Triple<String, Class<? extends JPAObject>, Map<String, String>>> criteriaList,
                                           CriteriaCallBack criteriaCallBack);
}
