/*
 * Serializable description of a filterable field: its name, its object type and the int codes of
 * the string operations it allows.
 */
package com.jalvinex.sf.common.filter;

import com.jalvinex.sf.server.types.ObjectType;

import java.io.Serializable;

/**
 * A field that reports can filter on, with the operation codes it offers.
 */
public interface StringFilterable extends Serializable {

    String getFieldName();

    int[] getStringFilterOperations();

    ObjectType getObjectType();
}
