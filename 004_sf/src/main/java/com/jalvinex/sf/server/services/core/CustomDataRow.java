/*
 * Base for typed rows: CustomDataList reads a cell by passing the column id to getColumnDataById,
 * and each subclass maps ids to its own fields.
 */
package com.jalvinex.sf.server.services.core;

import java.io.Serializable;

/**
 * A row of a CustomDataList, which reads its columns by id.
 */
public abstract class CustomDataRow implements Serializable {
    private static final long serialVersionUID = 1L;

    protected abstract Object getColumnDataById(int columnId);

    /** Rows of one class hash alike; a row that compares its values hashes them. */
    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
