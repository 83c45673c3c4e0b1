/*
 * Pairs a field's logical name with the database column that stores it. SQL is written with the
 * column name, so "pathString" becomes "path".
 */
package com.jalvinex.sf.server.common.querygenerator.element;

/**
 * A field of a query and the column that holds it.
 */
public class FieldElement {
    private final String mFieldName;
    private final String mColumnName;

    public FieldElement(String fieldName, String columnName) {
        mFieldName = fieldName;
        mColumnName = columnName;
    }

    public String getFieldName() {
        return mFieldName;
    }

    public String getColumnName() {
        return mColumnName;
    }
}
