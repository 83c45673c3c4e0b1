/*
 * Key of a planning folder: a FolderKey built from a GUID string, adding nothing.
 */
package com.jalvinex.sf.server.types;

/**
 * Key of a planning folder.
 */
public class PlanningFolderKey extends FolderKey {
    private static final long serialVersionUID = 1L;

    public PlanningFolderKey(String guid) {
        super(guid);
    }
}
