/*
 * Hook that lets a data-list export format one column its own way.
 */
package com.jalvinex.sf.server.services.applicationexport;

import java.util.Map;

/**
 * How one column of a data list is exported: the attributes of its value element, and its value
 * as XML text.
 */
public interface ColumnHandler {

    /** @return the attributes of the column's value element, or null for none */
    Map<String, String> getColumnAttributes();

    /**
     * Receives the column's value as text and returns the text written inside the value element;
     * in the export test, 2 becomes P2.
     */
    String getTranslatedValue(String value);
}
