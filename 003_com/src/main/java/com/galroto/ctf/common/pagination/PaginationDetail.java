/*
 * Mutable request whose lists start empty and whose numbers start at 0; limit and offset are kept
 * as given, with no range check.
 */
package com.galroto.ctf.common.pagination;

import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.filter.Filter;
import com.galroto.ctf.common.filter.SortCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * Which objects of type T to load: filters, sort order, and the page (limit 0 means the
 * configured batch size).
 */
public class PaginationDetail<F extends Field, T> {
    /**
     * The lists are final and returned as they are, so callers add filters and sort criteria by
     * changing the returned list, as SortAndFilterImpl does.
     */
    private final List<Filter<F>> mFilters = new ArrayList<>();
    private final List<SortCriteria<F>> mSortCriteriaList = new ArrayList<>();
    private int mLimit;
    private int mOffset;
    /**
     * Set by SortAndFilterImpl before each page is loaded; nothing here relates it to the offset.
     */
    private int mCurrentPageNumber;

    public List<Filter<F>> getFilters() {
        return mFilters;
    }

    public List<SortCriteria<F>> getSortCriteriaList() {
        return mSortCriteriaList;
    }

    public int getLimit() {
        return mLimit;
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    public int getOffset() {
        return mOffset;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public int getCurrentPageNumber() {
        return mCurrentPageNumber;
    }

    public void setCurrentPageNumber(int currentPageNumber) {
        mCurrentPageNumber = currentPageNumber;
    }
}
