package com.jalvinex.sf.server.services.applicationexport;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds per-column handlers keyed by logical field id and falls back to one shared default string
 * handler for any column without its own.
 */
public class DataListExportOptions {

    // ----  constructors ------------------------------------------------------

    public DataListExportOptions() {
        // init translation maps
        mColumnHandlerMap = new HashMap<String, ColumnHandler>();
        mDefaultColumnHandler = new DefaultStringHandler();
    }


    // ---- public methods -----------------------------------------------------

    /**
     * Looks for the option from this exporter and adds them
     */
    public void addOptions(DataListExportOptions optionsToAdd) {
        // A null argument is ignored, so the current handlers stay unchanged.
        if (optionsToAdd == null) {
            return;
        }
        // Entries for the same column name replace the existing ones, so the added options win.
        mColumnHandlerMap.putAll(optionsToAdd.mColumnHandlerMap);
    }


    /**
     * Set the column handler to be used when exporting data.
     * The column name is the logical field id.
     *
     * @param columnName the column name input.
     * @param translator is the handler needed.
     */
    public void setColumnHandlerForColumn(String columnName, ColumnHandler translator) {
        // A null handler is stored but reads back as the default, because lookup treats null as
        // missing.
        mColumnHandlerMap.put(columnName, translator);
    }

    /**
     * Get the string translator for the specified column name.
     * If a specific translator is not specified for this column
     * then a default string handler is returned.
     */
    public ColumnHandler getColumnHandlerForColumn(String columnName) {
        ColumnHandler handler = mColumnHandlerMap.get(columnName);
        if (handler == null) {
            return mDefaultColumnHandler;
        }
        return handler;
    }


    // ---- private data members -----------------------------------------------

    /** Map of column name (String) to column handler (ColumnHandler). */
    private Map<String, ColumnHandler> mColumnHandlerMap;
    /** Default column handler. */
    private ColumnHandler mDefaultColumnHandler;
}
