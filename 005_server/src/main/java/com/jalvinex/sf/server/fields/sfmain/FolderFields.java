/*
 * Maps each folder field name to its column in the folder table, in a fixed order that FolderList
 * uses for its column positions.
 */
package com.jalvinex.sf.server.fields.sfmain;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of a folder and the columns of the folder table that hold them.
 */
public class FolderFields {
    /**
     * LinkedHashMap keeps insertion order, so id is column 0 and deleted is column 5 wherever the
     * key set becomes an array.
     */
    private final Map<String, String> mColumns = new LinkedHashMap<>();

    public FolderFields() {
        mColumns.put("id", "id");
        mColumns.put("title", "title");
        mColumns.put("pathString", "path");
        mColumns.put("parentFolderPathString", "parent_folder_path");
        mColumns.put("projectPathString", "project_path");
        mColumns.put("deleted", "is_deleted");
    }

    public String getTableName() {
        return "folder";
    }

    public Map<String, String> getColumns() {
        return mColumns;
    }
}
