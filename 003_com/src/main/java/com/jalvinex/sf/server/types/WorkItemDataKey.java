/*
 * Key of external work item data: an ObjectKey built from a GUID string, adding nothing.
 */
package com.jalvinex.sf.server.types;

/**
 * Key of external work item data.
 */
public class WorkItemDataKey extends ObjectKey {
    private static final long serialVersionUID = 1L;

    public WorkItemDataKey(String guid) {
        super(guid);
    }
}
