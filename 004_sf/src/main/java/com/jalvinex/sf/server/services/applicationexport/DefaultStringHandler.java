/*
 * Column handler that adds no attributes and escapes the value through ExportHelper, so null gives
 * "" and "<on>" gives "&lt;on&gt;".
 */
package com.jalvinex.sf.server.services.applicationexport;

import com.jalvinex.sf.common.util.ExportHelper;

import java.util.Map;

/**
 * Exports a column as escaped text, without attributes.
 */
public class DefaultStringHandler implements ColumnHandler {

    @Override
    public Map<String, String> getColumnAttributes() {
        return null;
    }

    @Override
    public String getTranslatedValue(String value) {
        return ExportHelper.escapeStringForXml(value);
    }
}
