/*
 * Collects filters into one PaginationDetail and, when iterated, reads every page into a list
 * before returning its iterator. Each filter call changes this object and returns it, so chained
 * calls build on the same detail. The page number set by the last iteration stays in the detail.
 */
package com.galroto.ctf.common.filter;

import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.pagination.PaginatedDomainDataLoader;
import com.galroto.ctf.common.pagination.PaginationDetail;
import com.galroto.ctf.common.pagination.SortAndFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Iterates page after page from the loader, with the filters given, until a page comes back
 * empty or all counted objects are seen.
 */
public class SortAndFilterImpl<F extends Field, T> implements SortAndFilter<F, T> {
    private final PaginatedDomainDataLoader<T> mLoader;
    private final PaginationDetail<Field, T> mDetail = new PaginationDetail<>();

    public SortAndFilterImpl(PaginatedDomainDataLoader<T> loader) {
        mLoader = loader;
    }

    @Override
    public SortAndFilter<F, T> filter(F field, StringFilterOperator operator, Object value) {
        mDetail.getFilters().add(new Filter<Field>(field, operator, value));
        return this;
    }

    @Override
    public Iterator<T> iterator() {
        int count = mLoader.count(mDetail);
        List<T> all = new ArrayList<>();
        // Pages start at 0: with 25 matches and pages of 10, pages 0, 1 and 2 bring 10, 10 and 5
        // and the loop ends at 25; a count of 0 loads nothing.
        for (int page = 0; all.size() < count; page++) {
            mDetail.setCurrentPageNumber(page);
            int before = all.size();
            mLoader.loadNextBatch(mDetail).forEach(all::add);
            // Without this stop, a count higher than what the loader delivers would loop forever.
            if (all.size() == before) {
                break;
            }
        }
        return all.iterator();
    }
}
