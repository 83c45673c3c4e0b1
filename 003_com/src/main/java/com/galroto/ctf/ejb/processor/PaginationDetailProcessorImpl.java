/*
 * Builds JPA criteria queries from a PaginationDetail in three stages. Filters are looked up by
 * operator in a processor registry, which turns each into a predicate. Sort criteria become an
 * ORDER BY that always ends with dateCreated descending. The offset, limit and page number set the
 * first result and maximum results, capped by a configured batch size. Field names are resolved to
 * query paths through a PathLocator, which is either a single entity root or a map of selection
 * aliases over several roots, so the same filter and sort code serves both query shapes.
 */
package com.galroto.ctf.ejb.processor;

import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.base.util.Pair;
import com.galroto.ctf.base.util.Triple;
import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.filter.Filter;
import com.galroto.ctf.common.filter.SortCriteria;
import com.galroto.ctf.common.pagination.PaginationDetail;
import com.galroto.ctf.configuration.service.ConfigurationHelperBean;
import com.galroto.ctf.server.user.jpa.JPAObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.enterprise.context.Dependent;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Selection;

import org.apache.commons.lang3.ArrayUtils;

/**
 * This Class processes Pagination, Filtering and Sorting information present in PaginationDetail Object
 */

@Dependent
public class PaginationDetailProcessorImpl<F extends Field, T> implements PaginationDetailProcessor<Field, T> {

    private static final Logger logger = Logger.getLogger(PaginationDetailProcessorImpl.class);

    /**
     * Supplies the filter processor for each filter operator; a processor may return null to
     * contribute no predicate.
     */
    @Inject
    private FilterProcessorRegistry<F, T> registry;

    /**
     * Read on every paged query to get the pagination batch size.
     */
    @Inject
    private ConfigurationHelperBean configurationService;

    /**
     * Single-root flow: the entity root doubles as the path locator, so sort and filter field
     * names are resolved as attributes of domainClass.
     */
    @Override
    public TypedQuery<? extends T> processPaginationDetail(EntityManager em, PaginationDetail<Field, T> paginationDetail,
                                                           Class<? extends T> domainClass) {

        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<? extends T> criteria = builder.createQuery(domainClass);
        Root<? extends T> entityRoot = criteria.from(domainClass);
        PathLocator pathLocator = new PathLocatorDelegate(entityRoot);

        applySortCriteria(paginationDetail, criteria, builder, pathLocator);
        applyFilterCriteria(paginationDetail, builder, criteria, pathLocator);

        return applyPaginationDetails(em, paginationDetail, criteria);
    }

    /**
     * Multi-root flow: roots and selections come from criteriaList, the callback adds its own
     * predicates, and both sorting and filtering resolve field names by selection alias rather
     * than by entity attribute.
     */
    @Override
    public TypedQuery<? extends T> processPaginationDetail(EntityManager em,
                                                           PaginationDetail<Field, T> paginationDetail,
                                                           Class<? extends T> domainClass,
                                                           List<Triple<String, Class<? extends JPAObject>,
                                                                   Map<String, String>>> criteriaList,
                                                           CriteriaCallBack criteriaFunction) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<? extends T> criteriaQuery = builder.createQuery(domainClass);

        // Key: criteria alias, Value: root entity created for it
        Map<String, Root> aliasRootEntityMap = new HashMap<>();
        List<Selection> fieldSelections = new ArrayList<>();
        Map<String, Pair<Path, String>> aliasStringPathMap = getFieldAliasStringPathMap(criteriaList, criteriaQuery,
                aliasRootEntityMap, fieldSelections);
        // The result rows are tuples of the selected attributes, in criteriaList order and then in
        // each map's iteration order.
        criteriaQuery.multiselect(fieldSelections.toArray(new Selection[fieldSelections.size()]));
        // The callback receives the alias-to-root map so that it can relate the separate roots,
        // which would otherwise be an unrestricted cross product.
        Predicate[] predicates = criteriaFunction.getCriteriaPredicates(builder, aliasRootEntityMap);
        PathLocator pathLocator = new MultiPathLocatorDelegate(aliasStringPathMap);
        applyFilterCriteria(paginationDetail, builder, criteriaQuery, pathLocator, predicates);
        applySortCriteria(paginationDetail, criteriaQuery, builder, pathLocator);

        return applyPaginationDetails(em, paginationDetail, criteriaQuery);
    }


    /**
     * Applies the filters only, with no sorting or paging, so the count covers every matching row.
     */
    @Override
    public TypedQuery<Long> processPaginationDetailReturnCountQuery(EntityManager em,
                                                                    PaginationDetail<Field, T> paginationDetail,
                                                                    Class<? extends T> domainClass) {

        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<Long> criteriaQuery = builder.createQuery(Long.class);

        Root<? extends T> entityRoot = criteriaQuery.from(domainClass);
        criteriaQuery.select(builder.count(entityRoot));

        applyFilterCriteria(paginationDetail, builder, criteriaQuery, new PathLocatorDelegate(entityRoot));

        return em.createQuery(criteriaQuery);
    }

    /**
     * Builds the same multi-root query as the paged variant but without sort or paging, then loads
     * every matching row and returns the list size.
     */
    @Override
    public int processPaginationDetailReturnCount(EntityManager em,
                                                  PaginationDetail<Field, T> paginationDetail,
                                                  Class<? extends T> domainClass,
                                                  List<Triple<String, Class<? extends JPAObject>,
                                                          Map<String, String>>> criteriaList,
                                                  CriteriaCallBack criteriaFunction) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<? extends T> criteriaQuery = builder.createQuery(domainClass);

        // Key: criteria alias, Value: root entity created for it
        Map<String, Root> aliasRootEntityMap = new HashMap<>();
        List<Selection> fieldSelections = new ArrayList<>();
        Map<String, Pair<Path, String>> aliasStringPathMap = getFieldAliasStringPathMap(criteriaList, criteriaQuery,
                aliasRootEntityMap, fieldSelections);
        criteriaQuery.multiselect(fieldSelections.toArray(new Selection[fieldSelections.size()]));
        Predicate[] predicates = criteriaFunction.getCriteriaPredicates(builder, aliasRootEntityMap);
        applyFilterCriteria(paginationDetail, builder, criteriaQuery, new MultiPathLocatorDelegate(aliasStringPathMap),
                predicates);

        return em.createQuery(criteriaQuery).getResultList().size();
    }

    /**
     * For each triple, adds a root for the entity class, records it under the triple's alias, and
     * adds one aliased selection per map entry. Example: a triple with alias "a", an entity class
     * and the map {title -> t} adds a root under "a", selects its title as "t", and maps "t" to
     * that root and "title". A repeated selection alias replaces the earlier path entry, but both
     * selections stay in the list. A repeated criteria alias replaces the earlier root in the map,
     * but both roots stay in the query.
     */
    private Map<String, Pair<Path, String>> getFieldAliasStringPathMap(List<Triple<String, Class<? extends JPAObject>,
                                                                               Map<String, String>>> criteriaList,
                                                                       CriteriaQuery criteriaQuery,
                                                                       Map<String, Root> aliasRootEntityMap,
                                                                       List<Selection> fieldSelections) {

        // Key: selection alias, Value: root entity and attribute name of the selected column
        Map<String, Pair<Path, String>> fieldAliasPathMap = new HashMap<>();

        for (Triple<String, Class<? extends JPAObject>, Map<String, String>> criteria : criteriaList) {
            Root entity = criteriaQuery.from((Class) criteria.getSecond());
            aliasRootEntityMap.put(criteria.getFirst(), entity);

            for (Map.Entry<String, String> selectionMap : criteria.getThird().entrySet()) {
                fieldSelections.add(entity.get(selectionMap.getKey()).alias(selectionMap.getValue()));

                fieldAliasPathMap.put(selectionMap.getValue(), new Pair(entity, selectionMap.getKey()));
            }
        }
        return fieldAliasPathMap;
    }

    private void applyFilterCriteria(PaginationDetail<Field, T> paginationDetail, CriteriaBuilder builder,
                                     CriteriaQuery criteriaQuery, PathLocator pathLocator) {
        Predicate[] filterPredicates = getFilterPredicates(paginationDetail, builder, criteriaQuery, pathLocator);
        // With no filters, and() with no arguments gives a conjunction that is always true, so
        // every row matches.
        criteriaQuery.where(builder.and(filterPredicates));
    }

    private void applyFilterCriteria(PaginationDetail<Field, T> paginationDetail, CriteriaBuilder builder,
                                     CriteriaQuery criteriaQuery, PathLocator pathLocator, Predicate[] predicates) {
        Predicate[] filterPredicates = getFilterPredicates(paginationDetail, builder, criteriaQuery, pathLocator);
        // The filter predicates and the callback's predicates are ANDed together in one WHERE
        // clause, which replaces any WHERE clause set earlier.
        criteriaQuery.where(builder.and(ArrayUtils.addAll(filterPredicates, predicates)));
    }

    private Predicate[] getFilterPredicates(PaginationDetail<Field, T> paginationDetail, CriteriaBuilder builder,
                                            CriteriaQuery criteriaQuery, PathLocator pathLocator) {
        List<Filter<Field>> filters = paginationDetail.getFilters();

        List<Predicate> predicates = new ArrayList<Predicate>();
        // Filters whose processor returns null are dropped, so they do not restrict the result.
        for (Filter<Field> filter : filters) {
            Predicate predicate = processFilterCriteria(builder, criteriaQuery, pathLocator, filter);

            if (predicate != null) {
                predicates.add(predicate);
            }
        }
        return predicates.toArray(new Predicate[0]);
    }

    private Predicate processFilterCriteria(CriteriaBuilder builder, CriteriaQuery<? extends T> criteriaQuery,
                                            PathLocator pathLocator, Filter<Field> filter) {
        return (registry.getFilterProcessor(filter.getFilterOperator())).processFilter(builder, criteriaQuery,
                pathLocator, filter);
    }

    /**
     * Example: limit 20 with a configured batch of 50 gives batchSize 20; with offset 5 and page 2
     * the query starts at 5 + 2 * 20 = 45 and returns at most 20 rows. A limit of 0 or less uses
     * the configured batch size alone.
     */
    private TypedQuery<? extends T> applyPaginationDetails(EntityManager em,
                                                           PaginationDetail<Field, T> paginationDetail,
                                                           CriteriaQuery<? extends T> criteriaQuery) {
        int batchSize = 0;
        int paginationLimit = paginationDetail.getLimit();
        int paginationOffset = paginationDetail.getOffset();
        int pageNumber = paginationDetail.getCurrentPageNumber();

        /**
         * Selecting minimum of batch and limit as we may need to split selected data into multiple batches to get
         * overall limited number of rows.
         */
        batchSize = paginationLimit > 0 ? Math.min(paginationLimit, getBatchSize()) : getBatchSize();

        /*
         * start position of fetching data from db is calculated by
         * current page number * batch size + total offset.
         */

        int startPosition = paginationOffset + (pageNumber * batchSize);

        TypedQuery<? extends T> query = em.createQuery(criteriaQuery).setFirstResult(startPosition);
        query.setMaxResults(batchSize);

        return query;
    }


    /**
     * User sort keys come first in list order, so they take priority over the dateCreated key
     * added last.
     */
    private void applySortCriteria(PaginationDetail<Field, T> paginationDetail,
                                   CriteriaQuery<? extends T> criteriaQuery, CriteriaBuilder builder,
                                   PathLocator pathLocator) {
        List<Order> orderByList = new ArrayList<>();
        for (SortCriteria<Field> sortCriteria : paginationDetail.getSortCriteriaList()) {
            orderByList.add(applySort(criteriaQuery, builder, pathLocator, sortCriteria.getField().getFieldName(),
                    sortCriteria.isAscending()));
        }

        // descending dateCreated as the last sort key, as a tie-breaker for rows that compare equal
        orderByList.add(applySort(criteriaQuery, builder, pathLocator, "dateCreated", false));

        criteriaQuery.orderBy(orderByList);
    }

    private Order applySort(CriteriaQuery<? extends T> criteriaQuery, CriteriaBuilder builder, PathLocator pathLocator,
                            String key, Boolean value) {
        // The key is a field name in the single-root flow and a selection alias in the multi-root
        // flow, depending on which PathLocator is passed in.
        Path path = pathLocator.getPath(key);

        return value ? builder.asc(path) : builder.desc(path);
    }

    /**
     * If reading the configuration throws, the error is logged and 0 is returned, and that 0 then
     * becomes both the page stride and the maximum result count.
     */
    private int getBatchSize() {
        int batchSize = 0;
        try {
            batchSize = configurationService.getConfiguration().getPaginationBatchSize();
        } catch (Exception ex) {
            logger.error("Error in fetching batch size " + ex);
        }

        return batchSize;
    }
}
