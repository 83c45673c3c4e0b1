/*
 * Keeps typed rows in a list of its own and overrides DataList's size, column names and cell reads
 * to use them. A DataListIterator or an exporter working on it therefore sees these rows, not the
 * array rows of the superclass.
 */
package com.jalvinex.sf.server.services.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A data list of typed rows, whose columns have ids from 0 up, each named by getColumnName; the
 * first id without a name ends the columns.
 */
public abstract class CustomDataList<E extends CustomDataRow> extends DataList {
    private static final long serialVersionUID = 1L;

    /**
     * This list is separate from DataList's array rows; size, equals and hashCode look only at it.
     */
    private final List<E> mRows = new ArrayList<>();

    protected abstract String getColumnName(int columnId);

    protected abstract int getColumnId(String columnName);

    @Override
    public abstract E addRow(Object[] columnData);

    public boolean add(E row) {
        return mRows.add(row);
    }

    public int[] getAvailableColumns() {
        int count = 0;
        // Probing stops at the first empty name, so the names "A", "B", "" give ids [0, 1]; the
        // result is recomputed on every call.
        while (!getColumnName(count).isEmpty()) {
            count++;
        }
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            ids[i] = i;
        }
        return ids;
    }

    @Override
    public String[] getColumnNames() {
        int[] ids = getAvailableColumns();
        String[] names = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            names[i] = getColumnName(ids[i]);
        }
        return names;
    }

    @Override
    public int size() {
        return mRows.size();
    }

    @Override
    public Object getColumnData(int row, int column) {
        // Every cell read probes the column names again to turn the column position into an id.
        return mRows.get(row).getColumnDataById(getAvailableColumns()[column]);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CustomDataList && mRows.equals(((CustomDataList<?>) other).mRows);
    }

    @Override
    public int hashCode() {
        return mRows.hashCode();
    }
}
