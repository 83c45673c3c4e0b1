/*
 * Array-backed table with fixed column names, read by row and column index, either directly or
 * through the cursor from getListIterator.
 */
package com.jalvinex.sf.server.services.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of data under named columns.
 */
public class DataList implements Serializable {
    private static final long serialVersionUID = 1L;

    private String[] mColumnNames;
    private final List<Object[]> mRows = new ArrayList<>();

    public DataList(String... columnNames) {
        mColumnNames = columnNames;
    }

    public String[] getColumnNames() {
        // Returns a copy, so callers cannot change the list's column names.
        return mColumnNames.clone();
    }

    public Object addRow(Object[] columnData) {
        // A copy is stored, so later changes to the caller's array leave the stored row as it was;
        // the caller's own array is returned.
        mRows.add(columnData.clone());
        return columnData;
    }

    public int size() {
        return mRows.size();
    }

    /** @return the value in a row and column, both counted from 0 */
    public Object getColumnData(int row, int column) {
        return mRows.get(row)[column];
    }

    public DataListIterator getListIterator() {
        return new DataListIterator(this);
    }
}
