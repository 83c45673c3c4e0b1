package com.galroto.ctf.common.pagination;

import com.galroto.ctf.common.field.Field;

/**
 * Loads domain objects page by page.
 */
public interface PaginatedDomainDataLoader<T> {

    /** @return the objects of the page the detail names */
    Iterable<T> loadNextBatch(PaginationDetail<Field, T> paginationDetail);

    /** @return how many objects pass the detail's filters */
    int count(PaginationDetail<Field, T> paginationDetail);
}
