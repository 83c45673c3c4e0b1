/*
 * Builds a folder result list whose columns follow the field order of FolderFields, and the
 * starting query over the folder table.
 */
package com.jalvinex.sf.server.services.core;

import com.jalvinex.sf.server.common.querygenerator.Query;
import com.jalvinex.sf.server.fields.sfmain.FolderFields;

/**
 * Folders, one row each, under the fields of FolderFields.
 */
public class FolderList extends DataList {
    private static final long serialVersionUID = 1L;

    public FolderList() {
        // A fresh FolderFields gives the names in insertion order, so column 0 is always id, which
        // the test reads back.
        super(new FolderFields().getColumns().keySet().toArray(new String[0]));
    }

    /** @return a query for all folders, to add clauses to */
    public static Query getBaseQuery(FolderFields fields) {
        return new Query(fields.getTableName(), fields.getColumns());
    }
}
