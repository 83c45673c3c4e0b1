/*
 * Cursor over a DataList that starts before the first row, so next() must be called and return
 * true before getColumnData is used.
 */
package com.jalvinex.sf.server.services.core;

/**
 * Walks the rows of a data list: next() moves to the following row.
 */
public class DataListIterator {
    private final DataList mList;
    private int mRow = -1;

    DataListIterator(DataList list) {
        mList = list;
    }

    /** @return false past the last row */
    public boolean next() {
        return ++mRow < mList.size();
    }

    public Object getColumnData(int column) {
        // Reads through the list's own getColumnData, so the overrides in CustomDataList apply.
        return mList.getColumnData(mRow, column);
    }
}
